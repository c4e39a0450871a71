/*
 * Abstract session that opens a TransportLayer to a host and tracks its lifecycle in _state.
 * openHost moves it from 3 to 0 once the layer is open and to 1 once the timeout is applied, and
 * close returns it to 3. Subclasses supply receive, which the ListenThread started by startThread
 * calls in a loop. Listeners registered through MessageSource get what that thread receives, and
 * timeout and try count are stored here for subclasses to use.
 */
package com.fenbetix.protocol;

import com.fenbetix.management.ServiceState;
import com.fenbetix.transport.TransportLayer;
import com.fenbetix.transport.JdkVersionFlags;
import com.fenbetix.transport.SocketConnection;
import com.fenbetix.util.Log;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.SocketException;

public abstract class TransportSession extends MessageSource implements Serializable, ServiceState {

	public final static int UDP = 0;
	public final static int TCP = 1;

	public static final int DEFAULT_TIME_OUT = 60000;

	protected HostTarget _target = null;
	protected TransportLayer _transportLayer = null;

	protected int _timeout = DEFAULT_TIME_OUT; //ms
	/**
	 * Total attempts, one more than the retry count; the default 3 means getRetries reports 2.
	 */
	protected int _tries = 3;
	protected int _state = 3;
	/**
	 * Transient, so a deserialized session loses the local binding that reopen passes back to
	 * openTarget.
	 */
	protected transient InetAddress _localAddr;
	protected transient int _localPort;

	protected ListenThread _thread = null;

	protected TransportSession() {
	}

	protected TransportSession(int transport) {
		// Only creates the layer; the session stays in state 3 until openHost or openTarget is
		// called.
		_transportLayer = createTransportLayer(transport);
	}

	protected TransportSession(TransportLayer transportLayer) {
		_transportLayer = transportLayer;
	}

	protected TransportSession(String host, int port, int transport) throws IOException {
		this(host, port, transport, null, 0);
	}

	protected TransportSession(String host, int port, int transport, InetAddress localAddr, int localPort) throws IOException {
		this(host, port, transport, localAddr, localPort, 0);
	}

	protected TransportSession(String host, int port, int transport, InetAddress localAddr, int localPort, int useSSL) throws IOException {
		_transportLayer = createTransportLayer(transport);
		openHost(host, port, localAddr, localPort, useSSL);
	}

	protected TransportSession(String host, int port, TransportLayer transport, InetAddress localAddr, int localPort, int useSSL) throws IOException {
		_transportLayer = transport;
		openHost(host, port, localAddr, localPort, useSSL);
	}

	protected TransportSession(HostTarget target, int transport, InetAddress localAddr, int localPort) throws IOException {
		this(target.getHost(), target.getPort(), transport, localAddr, localPort);
		_target = target;
	}

	protected void reopen(HostTarget old) throws IOException {
		// Setting state 0 first keeps openHost from returning early, and clearing _thread
		// afterwards lets a later startThread create a fresh listener for the reopened connection.
		_state = 0;
		//NOTE: keep the old port number and old local address.
		openTarget(old, _localAddr, _localPort);
		_thread = null;
	}

	protected void openHost(String host, int port, InetAddress local, int localPort) throws IOException {
		openHost(host, port, local, localPort, 0);
	}

	protected void openHost(String host, int port, InetAddress local, int localPort, int useSSL)
			throws IOException {
		// A session already in state 1 is left untouched, so opening twice does not reopen the
		// transport.
		if (_state == 1)
			return;
		_state = 3;
		if (host == null) {
			Log.error("host is null");
			throw new IOException("host is null");
		}

		_transportLayer.open(host, port, local, localPort, useSSL);
		_localPort = localPort;
		_localAddr = local;
		_state = 0;
		try {
			// Setting _timeout to -1 before calling setTimeout means the call always sees a value
			// different from the stored one while the stored value is restored; a SocketException
			// from it is only logged and the session still ends in state 1.
			int tryTime = _timeout;
			_timeout = -1;
			setTimeout(tryTime);
		} catch (SocketException e) {
			Log.error(e);
		}
		_state = 1;
	}

	protected void openTarget(HostTarget target, InetAddress local, int localPort) throws IOException {
		int useSSL = 0;
		openHost(target.getHost(), target.getPort(), local, localPort, useSSL);
		_target = target;
	}

	public void setTransportLayer(int type) {
		_transportLayer = createTransportLayer(type);
	}

	public void setTransportLayer(TransportLayer transport) {
		_transportLayer = transport;
	}

	public TransportLayer getTransportLayer() {
		return _transportLayer;
	}

	public int getTimeout() {
		return _timeout;
	}

	public void setTimeout(int timeout) throws SocketException {
		_timeout = timeout;
	}

	public int getRetries() {
		return _tries - 1;
	}

	public void setRetries(int retries) {
		_tries = retries + 1;
	}

	public void close() {
		_state = 3;
		if (_transportLayer != null)
			_transportLayer.close();
	}

	public HostTarget getTarget() {
		return _target;
	}

	public void setTarget(HostTarget target) {
		_target = target;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			// Closes the transport when the session is finalized, whatever state it is in.
			close();
		} finally {
			super.finalize();
		}
	}

	@Override
	public int getState() {
		return _state;
	}

	@Override
	public String getStateString() {
		// Indexes the STATES table with _state, so _state must be a valid index there.
		return STATES[_state];
	}

	/**
	 * @param type either UDP or TCP
	 * @return TransportLayer instance
	 */
	protected TransportLayer createTransportLayer(int type) {
		if (type == UDP) {
			return new JdkVersionFlags();
		} else if (type == TCP) {
			return new SocketConnection();
		} else {
			throw new IllegalArgumentException("Unknown transport layer");
		}
	}

	public synchronized void startThread() {
		// The synchronized check keeps the session to one listener thread until reopen clears
		// _thread.
		if (_thread == null) {
			Log.debug("Start a thread to listen for async. responses");
			_thread = new ListenThread(this);
			_thread.start();
		}
	}

	protected abstract Object receive() throws IOException;
}
