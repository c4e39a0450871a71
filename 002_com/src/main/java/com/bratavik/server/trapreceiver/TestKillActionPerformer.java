/*
 * Tests a process kill action: the parent class's remote action support carries it out, and the
 * returned text goes into the shared report under a process heading.
 */
package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.trapreceiver.AlarmAction;
import com.bratavik.common.trapreceiver.KillProcessAction;

public class TestKillActionPerformer extends TestRemoteActionPerformer
{
    
    public TestKillActionPerformer(PooledExecutor pool, StringBuffer buffer, boolean isEvent)
    {
        super(pool, buffer, isEvent);
    }

    @Override
    protected void performAction(AlarmAction action)
    {
        String[] cache = PooledPerformer.getCachedStrings();
        KillProcessAction ra = (KillProcessAction) action;
        
        // Runs before the buffer lock is taken, so a slow remote step never blocks other
        // performers' appends.
        String result = executeRemoteAction(ra);
        
        synchronized(_buffer)
        {
            // For an event the heading names only the process action; otherwise isWhenAlarm picks
            // the alarm or rearm process heading.
            if (_isEvent)
            {
                _buffer.append(localize("AlarmAction_process"));
                if (cache == null)
                {
                    if (action.isWhenAlarm())
                    {
                        _buffer.append(localize("AlarmAction_alarmProcess"));
                        if (cache == null)
                        {
                            _buffer.append(localize("AlarmAction_rearmProcess"));
                        }
                    }
                    else
                    {
                        _buffer.append(localize("AlarmAction_rearmProcess"));
                    }
                }
            }
            else
            {
                if (action.isWhenAlarm())
                {
                    _buffer.append(localize("AlarmAction_alarmProcess"));
                    if (cache == null)
                    {
                        _buffer.append(localize("AlarmAction_rearmProcess"));
                    }
                }
                else
                {
                    _buffer.append(localize("AlarmAction_rearmProcess"));
                }
            }
            
            // Whatever text the remote action returned is reported verbatim, followed by the
            // dashed separator.
            _buffer.append(result);
            
            addSeparator();
        }       
    }
}
