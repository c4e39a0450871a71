/*
 * Alarm action that carries a command string, stored exactly as given, together with the inherited
 * alarm or rearm mode.
 */
package com.bratavik.common.trapreceiver;

public class CommandAction extends AlarmAction
{
    private String _command;

    public CommandAction(String cmd, boolean isWhenAlarm)
    {
        super(isWhenAlarm);
        _command = cmd;
    }

    public String getCommand()
    {
        return _command;
    }

    public void setCommand(String command)
    {
        this._command = command;
    }
}
