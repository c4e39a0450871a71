/*
 * Abstract serializable base holding a host name, a port and the resolved address of a remote
 * endpoint.
 */
package com.fenbetix.protocol;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

public abstract class HostTarget implements Serializable {
	protected String _host;
	protected int _port;
	protected InetAddress _inetAddress;

	protected HostTarget() {
	}

	public String getHost() {
		return _host;
	}

	public void setHost(String host) {
		_host = host;
		try {
			// Resolves the name at once; if that fails the host is still stored but the previous
			// address is kept, which is null for a fresh target.
			_inetAddress = InetAddress.getByName(host);
		} catch (UnknownHostException e) {
		}
	}

	public int getPort() {
		return _port;
	}

	public InetAddress getInetAddress() {
		return _inetAddress;
	}

	public void setPort(int port) {
		_port = port;
	}

	@Override
	public String toString() {
		return "Host=" + _host + ", Port=" + _port;
	}
}
