/*
 * Test performer for sound actions. It appends a localized sound heading and a separator to the
 * shared buffer. After releasing the lock, it asks the CallbackServer to call "alarmSound" on
 * every client's "GlobalListener", passing the action's sound file path as a single String
 * argument.
 */
package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.trapreceiver.AlarmAction;
import com.bratavik.common.trapreceiver.SoundAction;
import com.bratavik.common.util.callback.CallbackServer;

public class TestSoundActionPerformer extends TestPerformer {
	public TestSoundActionPerformer(PooledExecutor pExecutor, StringBuffer buffer, boolean isEvent)
	{
		super(pExecutor, buffer, isEvent);
	}     

	@Override
	protected void performAction(AlarmAction action) 
	{
		String[] s = PooledPerformer.getCachedStrings();
		synchronized (_buffer)
		{
			// Event runs get the generic sound heading; otherwise isWhenAlarm chooses between the
			// alarm and rearm headings.
			if (_isEvent)
				_buffer.append(localize("AlarmAction_sound"));
			if (!_isEvent || s == null)
			{
				if (action.isWhenAlarm())
				{
					_buffer.append(localize("AlarmAction_alarmSound"));
					if(s == null)
						_buffer.append(localize("AlarmAction_rearmSound"));
				}
				else
					_buffer.append(localize("AlarmAction_rearmSound"));
			}
			addSeparator();
		}

		String soundPath = ((SoundAction)action).getFile();
		// The client notification comes after the synchronized block, so callbacks to clients
		// never run while the buffer lock is held.
		CallbackServer.getInstance().notifyAllClients(null,"GlobalListener",
                "alarmSound", new Class[] {String.class},
                new Object[] {soundPath});
	}
}
