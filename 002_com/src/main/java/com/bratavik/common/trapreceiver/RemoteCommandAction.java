/*
 * Remote action that runs one fixed command string on a host. For RPC hosts the command is wrapped
 * in a call to the iexec tool; for Telnet and SSH it is sent as is.
 */
package com.bratavik.common.trapreceiver;

import com.bratavik.common.performance.RemoteHost;

import java.util.Map;

public class RemoteCommandAction extends RemoteAction {
	private String _command;

	public RemoteCommandAction(String remoteHostID, String command,
			boolean isEnable) {
		super(isEnable, remoteHostID);

		_command = command;
	}

	/**
	 * The protocol map must hold an entry for the host's protocol value, and the text of that
	 * entry picks the branch. Any text other than RPC, TELNET or SSH yields null. Calling isRPC
	 * may first unpack the RPC tools into the bin directory.
	 */
	@Override
	public String getCommandLine(RemoteHost remoteHost, Map protocol) {
		String cl;
		String p = protocol.get(remoteHost.getProtocol()).toString();
		if (isRPC(p)) {
			cl = buildRpcCommandLine(remoteHost);
		}

		else if (isTelnet(p)) {
			cl = getPlainCommandLine();
		}

		else if (isSSH(p)) {
			cl = getPlainCommandLine();
		} else {

			cl = null;
		}

		return cl;
	}

	/**
	 * Example: bin C:/app/bin/, host srv1, user admin, password pw and command dir give
	 * "C:/app/bin/iexec" \\srv1 -u admin -p pw -i dir. A null password appears as the text null.
	 */
	private String buildRpcCommandLine(RemoteHost remoteHost) {
		String hostName = remoteHost.getHostName();
		String user = remoteHost.getUser();
		Object pwd = remoteHost.getValue("password");
		StringBuffer rpcCommad = new StringBuffer();
		rpcCommad.append("\"");
		rpcCommad.append(getBinDirectory());
		rpcCommad.append("iexec\" ");
		rpcCommad.append("\\\\").append(hostName);
		rpcCommad.append(" ").append("-u ").append(user);
		rpcCommad.append(" ").append("-p ").append(pwd);
		rpcCommad.append(" ").append("-i ");
		rpcCommad.append(getCommand());

		return rpcCommad.toString();
	}

	private String getPlainCommandLine() {
		return getCommand();
	}

	public String getCommand() {
		return _command;
	}

	public void setCommand(String command) {
		_command = command;
	}
}
