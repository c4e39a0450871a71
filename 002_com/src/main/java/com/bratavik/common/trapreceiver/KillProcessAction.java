/*
 * Remote action that builds the command line for stopping a named process on a remote host,
 * picking the form by the host's protocol: an ikill call from the bin directory for RPC, killall
 * for telnet or SSH.
 */
package com.bratavik.common.trapreceiver;

import com.bratavik.common.performance.RemoteHost;

import java.util.Map;

public class KillProcessAction extends RemoteAction {
    private String _process;

    public KillProcessAction(String binDir, String process, boolean alarm) {
        super(alarm, binDir);
        _process = process;
    }

    public String getCommandLine(RemoteHost remoteHost, Map protocolMap) {
        // The host's protocol key must be in the map; a missing entry yields null and toString
        // throws NullPointerException.
        String protocol = protocolMap.get(remoteHost.getProtocol()).toString();
        if (isRPC(protocol)) {
            return buildRpcKillCommand(remoteHost);
        }

        if (isTelnet(protocol)) {
            return buildKillallCommand();
        }
        else if(isSSH(protocol))
        {
           return buildKillallCommand();   
        }

        // Protocols other than RPC, telnet and SSH get no command.
        return null;
    }

    private String buildRpcKillCommand(RemoteHost host) {
        String hostname = host.getHostName();
        String user = host.getUser();
        Object password = host.getValue("password");
        String process = getProcess();

        StringBuffer result = new StringBuffer();
        // The host name is prefixed by two backslashes, and the password object is appended
        // through its string form.
        result.append("ikill\" -t ").append("\\\\").append(hostname)                
                .append(" -u ").append(user).append(" -p ").append(password).append(" ").append(process);

        result.insert(0, getBinDirectory());
        result.insert(0, "\"");

        return result.toString();
    }

    private String buildKillallCommand() {
        StringBuffer result = new StringBuffer();
        // -9 sends SIGKILL, which the process cannot catch; e.g. process httpd gives "killall -9
        // httpd".
        result.append("killall -9 ").append(getProcess());

        return result.toString();
    }

    public String getProcess() {
        return _process;
    }

    public void setProcess(String process) {
        _process = process;
    }
}
