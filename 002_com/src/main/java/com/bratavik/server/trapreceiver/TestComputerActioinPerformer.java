/*
 * Tests a computer action by running it through the parent class's remote action support and
 * writing the returned text, under a heading, into the shared report.
 */
package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.trapreceiver.AlarmAction;
import com.bratavik.common.trapreceiver.ComputerAction;

public class TestComputerActioinPerformer extends TestRemoteActionPerformer
{
    
    public TestComputerActioinPerformer(PooledExecutor pool, StringBuffer buffer, boolean isEvent)
    {
        super(pool, buffer, isEvent);
    }

    @Override
    protected void performAction(AlarmAction action)
    {
        String[] cache = PooledPerformer.getCachedStrings();
        ComputerAction ca = (ComputerAction) action;
        
        // The remote call is made outside the lock, so other performers can keep writing to the
        // buffer while it runs.
        String result = executeRemoteAction(ca);
        
        synchronized(_buffer)
        {
            // An event is headed only as a computer action; an alarm test is headed as an alarm or
            // rearm computer action following isWhenAlarm.
            if (_isEvent)
            {
                _buffer.append(localize("AlarmAction_computer"));
                if (cache == null)
                {
                    if (action.isWhenAlarm())
                    {
                        _buffer.append(localize("AlarmAction_alarmComputer"));
                        if (cache == null)
                        {
                            _buffer.append(localize("AlarmAction_rearmComputer"));
                        }
                    }
                    else
                    {
                        _buffer.append(localize("AlarmAction_rearmComputer"));
                    }
                }
            }
            else
            {
                if (action.isWhenAlarm())
                {
                    _buffer.append(localize("AlarmAction_alarmComputer"));
                    if (cache == null)
                    {
                        _buffer.append(localize("AlarmAction_rearmComputer"));
                    }
                }
                else
                {
                    _buffer.append(localize("AlarmAction_rearmComputer"));
                }
            }
            
            // The result string is appended exactly as returned, with no success or failure check
            // of its own.
            _buffer.append(result);
            
            addSeparator();
        }       
    }
}
