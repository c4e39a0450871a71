/*
 * Serializable pairing of a bridge base-port number, kept as a string, with the InterfaceInfo of
 * its network interface; both stay null until set.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

public class SwitchPortSettings implements Serializable {

	private String _dot1dBasePort;
	private InterfaceInfo _networkInterface;

	public void setDot1dBasePort(String dot1dBasePort) {
		_dot1dBasePort = dot1dBasePort;
	}

	public void setNetworkInterface(InterfaceInfo inf) {
		_networkInterface = inf;
	}

	public String getDot1dBasePort() {
		return _dot1dBasePort;
	}

	public InterfaceInfo getNetworkInterface() {
		return _networkInterface;
	}
}
