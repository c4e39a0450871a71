/*
 * Remote action that applies an action word, such as one of RESTART, START or STOP, to a named
 * service on a host. For RPC hosts the command runs the iservice tool with the host's credentials.
 * For Telnet and SSH it calls the service's script under /etc/init.d with both values
 * single-quoted. Other protocols yield null.
 */
package com.bratavik.common.trapreceiver;

import com.bratavik.common.performance.RemoteHost;

import java.util.Map;

public class ServiceAction extends RemoteAction {
	public static final String RESTART = "restart";
	public static final String START = "start";
	public static final String STOP = "stop";
	private String _action;
	private String _service;

	public ServiceAction(String action, String remoteHostID, String service,
			boolean isEnable) {
		super(isEnable, remoteHostID);

		_action = action;
		_service = service;
	}

	/**
	 * As in RemoteCommandAction, the map must have an entry for the host's protocol value, and
	 * isRPC may unpack the tools first.
	 */
	@Override
	public String getCommandLine(RemoteHost remoteHost, Map protocol) {
		String cl;
		String p = protocol.get(remoteHost.getProtocol()).toString();
		if (isRPC(p)) {
			cl = buildRpcCommandLine(remoteHost);
		}

		else if (isTelnet(p)) {
			cl = buildInitScriptCommandLine();
		}

		else if (isSSH(p)) {
			cl = buildInitScriptCommandLine();
		} else {

			cl = null;
		}

		return cl;
	}

	private String buildRpcCommandLine(RemoteHost remoteHost) {
		String hostName = remoteHost.getHostName();
		String user = remoteHost.getUser();
		Object pwd = remoteHost.getValue("password");
		String service = getService();
		String action = getAction();
		StringBuffer commaLine = new StringBuffer();
		commaLine.append("iservice\"");
		commaLine.append(" \\\\").append(hostName);
		commaLine.append(" -u ").append(user);
		commaLine.append(" -p ").append(pwd);
		commaLine.append(" ").append(action);
		commaLine.append(" ").append(service);
		// The bin directory and then the opening quote are inserted at the front after the rest is
		// built. The result reads "<bin>iservice" \\host -u user -p pwd action service, with
		// action and service not quoted here.
		commaLine.insert(0, getBinDirectory());
		commaLine.insert(0, "\"");

		return commaLine.toString();
	}

	private String buildInitScriptCommandLine() {
		String service = getService();
		String action = getAction();
		StringBuffer commaLine = new StringBuffer();
		commaLine.append("/etc/init.d/");
		commaLine.append(shellQuote(service));
		commaLine.append(" ").append(shellQuote(action));

		return commaLine.toString();
	}

	/**
	 * Wraps the value in single quotes and turns each inner quote into '\'' so the shell reads it
	 * literally; for example, my'svc becomes 'my'\''svc'. A null value becomes 'null'.
	 */
	private static String shellQuote(String value) {
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}

	public String getAction() {
		return _action;
	}

	public void setAction(String action) {
		_action = action;
	}

	public String getService() {
		return _service;
	}

	public void setService(String service) {
		_service = service;
	}
}
