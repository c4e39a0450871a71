package com.fenbetix.transport;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Creates a TCP socket with the given receive buffer size set before it connects.
 */
class SocketCreator {
	static Socket createSocket(String address, int port, int bufferSize) throws IOException {
		Socket socket = new Socket();
		socket.setReceiveBufferSize(bufferSize);
		socket.connect(new InetSocketAddress(address, port));
		return socket;
	}
}
