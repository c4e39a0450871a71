/*
 * Test performer for service actions. It runs the service action's command through
 * executeRemoteAction, then, holding the shared buffer's lock, appends the service heading, the
 * output and a separator.
 */
package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.trapreceiver.AlarmAction;
import com.bratavik.common.trapreceiver.ServiceAction;

public class TestServiceActionPerformer extends TestRemoteActionPerformer {
	public TestServiceActionPerformer(PooledExecutor pExecutor, StringBuffer buffer, boolean isEvent)
	{
		super(pExecutor, buffer, isEvent);
	}

	@Override
	protected void performAction(AlarmAction action)
	{
		String[] copy = PooledPerformer.getCachedStrings();
	
		ServiceAction sa = (ServiceAction) action;

		// The remote call happens outside the synchronized block, so the buffer lock is held only
		// while the text is appended.
		String output = executeRemoteAction(sa);

		synchronized (_buffer)
		{
			// Event runs get the generic service heading; otherwise isWhenAlarm chooses between
			// the alarm and rearm headings.
			if (_isEvent)
				_buffer.append(localize("AlarmAction_service"));
			if (!_isEvent || copy == null)
			{
				if (action.isWhenAlarm())
				{
					_buffer.append(localize("AlarmAction_alarmService"));
					if (copy == null)
						_buffer.append(localize("AlarmAction_rearmService"));
				}
				else
					_buffer.append(localize("AlarmAction_rearmService"));
			}

			_buffer.append(output);

			addSeparator();
		}
	}	
 

}
