/*
 * Remote action that reboots or powers off a host, building the command line from the host's
 * protocol type. For RPC hosts it builds a quoted shutdown invocation with user, password and host
 * name. For Telnet and SSH hosts it returns a bare reboot or poweroff command, and any other type
 * gives null.
 */
package com.bratavik.common.trapreceiver;

import com.bratavik.common.performance.RemoteHost;

import java.util.Map;

public class ComputerAction extends RemoteAction
{
    private String _action;

    public static final String REBOOT = "reboot";

    public static final String POWER_OFF = "poweroff";

    public ComputerAction(String action, String id, boolean isWhenAlarm)
    {
        super(isWhenAlarm, id);
        _action = action;
    }

    @Override
    public String getCommandLine(RemoteHost host, Map hostIDTypeMap)
    {
        // The host's protocol is looked up in the supplied map, and the entry's toString is the
        // type name tested below. The map must contain that protocol, or toString is called on
        // null.
        String typeName = hostIDTypeMap.get(host.getProtocol()).toString();
        if (isRPC(typeName))
        {
            return buildRpcCommand(host);
        }
        else if (isTelnet(typeName))
        {
            // return the remote command
            return getPowerCommand();
        }
        else if (isSSH(typeName))
        {
            // return the remote command
            return getPowerCommand();
        }
        return null;
    }

    private String buildRpcCommand(RemoteHost host)
    {
        String hostname = host.getHostName();
        boolean ia = AlarmAction.isUninitialized();
        String user = host.getUser();
        Object password = host.getValue("password");

        StringBuffer b = new StringBuffer();
        b.append("ishutdown\" ");
        // A reboot adds -r, and any other action value is treated as power-off and adds -k. While
        // the static flag is cleared, a reboot also gets -k.
        if (REBOOT.equals(getAction()))
        {
            // reboot
            b.append("-r ");

            if (ia)
            {
                b.append("-k ");
            }
        }
        else
        {
            b.append("-k ");
        }

        b.append("-u ").append(user);
        b.append(" -p ").append(password);
        b.append(" \\\\").append(hostname);
        // Both inserts go at position 0, so the quote ends up before the bin directory. For
        // example, a bin directory C:\app\, user u, password p and host h give "C:\app\ishutdown"
        // -r -u u -p p \\h.
        b.insert(0, getBinDirectory());
        b.insert(0, "\"");

        return b.toString();
    }

    /**
     * Any action other than REBOOT, including null, yields poweroff.
     */
    private String getPowerCommand()
    {
        if (REBOOT.equals(getAction()))
        {
            // reboot
            return "reboot";
        }
        else
        {
            return "poweroff";
        }
    }

    public void setAction(String string)
    {
        _action = string;
    }

    public String getAction()
    {
        return _action;
    }

}
