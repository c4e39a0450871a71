package com.fenbetix.transport;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Base of the UDP (JdkVersionFlags) and TCP (SocketConnection) connections a session sends its
 * packets through: remembers the remote host and port.
 */
public abstract class TransportLayer implements Serializable {
	protected String _host;
	protected int _port;
	protected boolean _isConnected = false;

	public void open(String host, int port, InetAddress local, int localPort) throws IOException {
		_host = host;
		_port = port;
	}

	public abstract void open(String host, int port, InetAddress local, int localPort, int option) throws IOException;

	public abstract void send(Packet packet) throws IOException;

	public abstract int receive(Packet packet) throws IOException;

	public abstract void setTimeout(int millis) throws SocketException;

	public abstract void close();

	/**
	 * @return 0 for UDP, 1 for TCP
	 */
	public abstract int getType();

	public String getHost() {
		return _host;
	}

	public int getPort() {
		return _port;
	}

	public boolean isConnected() {
		return _isConnected;
	}
}
