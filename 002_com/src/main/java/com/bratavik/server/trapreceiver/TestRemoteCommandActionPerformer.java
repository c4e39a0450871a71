/*
 * Test performer for remote command actions. It runs the action through executeRemoteAction, then,
 * holding the shared buffer's lock, appends a localized heading, the returned output and a
 * separator.
 */
package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.trapreceiver.AlarmAction;
import com.bratavik.common.trapreceiver.RemoteCommandAction;

public class TestRemoteCommandActionPerformer extends TestRemoteActionPerformer
{
	public TestRemoteCommandActionPerformer(PooledExecutor pExecutor, StringBuffer buffer, boolean isEvent)
	{
		super(pExecutor, buffer, isEvent);
	}  

	@Override
	protected void performAction(AlarmAction action)
	{

		// The remote call runs before the buffer is locked, so a slow host does not block other
		// performers writing to the same buffer.
		String output = executeRemoteAction((RemoteCommandAction)action);
		
		String[] s = PooledPerformer.getCachedStrings();
		synchronized (_buffer)
		{
			if (_isEvent)
				_buffer.append(localize("AlarmAction_remoteCommand"));
			if (!_isEvent || s == null)
			{
				if (action.isWhenAlarm())			
				{
					_buffer.append(localize("AlarmAction_alarmRemoteCommand"));
					if(s == null)
						_buffer.append(localize("AlarmAction_rearmRemoteCommand"));
				}
				else
					_buffer.append(localize("AlarmAction_rearmRemoteCommand"));
			}
			// Output is null when the host lookup failed or the protocol is unknown, and
			// StringBuffer then appends the text "null".
			_buffer.append(output);

			addSeparator();
		}
	}	 
}
