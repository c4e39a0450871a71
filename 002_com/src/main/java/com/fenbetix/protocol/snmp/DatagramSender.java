/*
 * Interface for sending a byte buffer of given length to an address and port.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.InetAddress;

public interface DatagramSender {
	void send(InetAddress addr, int port, byte data[], int length) throws IOException;
}
