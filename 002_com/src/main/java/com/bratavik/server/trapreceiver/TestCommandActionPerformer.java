/*
 * Tests a command action by running its command locally with a new id and a 30000 limit, then
 * writing a headed section to the shared report that holds the command's output or a not-found
 * message.
 */
package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.trapreceiver.AlarmAction;
import com.bratavik.common.trapreceiver.CommandAction;
import com.bratavik.common.util.ProcessUtils;

public class TestCommandActionPerformer extends TestPerformer
{
    
    public TestCommandActionPerformer(PooledExecutor pool, StringBuffer buffer, boolean isEvent)
    {
        super(pool, buffer, isEvent);
    }

    @Override
    protected void performAction(AlarmAction action)
    {
        CommandAction ca = (CommandAction) action;
        
        String command = ca.getCommand();
        
        // The command runs before the buffer is locked, so a slow command does not hold up other
        // performers writing to the same report.
        ProcessUtils.Result result = CommandActionPerformer.executeCommand(_idProvider.generateString(), command, 30000);
        
        String[] cache = PooledPerformer.getCachedStrings();
        
        synchronized(_buffer)
        {
            // An event gets a single generic command heading; an alarm test is headed as an alarm
            // or rearm command according to isWhenAlarm.
            if (_isEvent)
            {
                _buffer.append(localize("AlarmAction_command"));
                if (cache == null)
                {
                    if (action.isWhenAlarm())
                    {
                        _buffer.append(localize("AlarmAction_alarmCommand"));
                        if (cache == null)
                        {
                            _buffer.append(localize("AlarmAction_rearmCommand"));
                        }
                    }
                    else
                    {
                        _buffer.append(localize("AlarmAction_rearmCommand"));
                    }
                }
            }
            else
            {
                if (action.isWhenAlarm())
                {
                    _buffer.append(localize("AlarmAction_alarmCommand"));
                    if (cache == null)
                    {
                        _buffer.append(localize("AlarmAction_rearmCommand"));
                    }
                }
                else
                {
                    _buffer.append(localize("AlarmAction_rearmCommand"));
                }
            }
            
            // Exit status 127 is the usual shell code for a command that could not be found, so
            // that case is reported as such instead of printing the output.
            if (result.getExit() == 127)
            {
                
                _buffer.append(localize("AlarmAction_msg_commandNotFound")).append("\n");
                if (cache == null)
                {
                    _buffer.append(result.getResult());
                }
            }
            else
            {
                _buffer.append(result.getResult());
            }
            
            // Ends this section with a dashed rule so the next performer's section stands apart.
            addSeparator();
        }
    }
    
}
