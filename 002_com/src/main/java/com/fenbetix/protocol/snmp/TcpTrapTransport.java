/*
 * Sends each datagram over a fresh TCP connection. send opens a connection to the given host and
 * port, writes data and length as one Packet, and then closes the connection.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.net.InetAddress;

public class TcpTrapTransport implements DatagramSender
{
    com.fenbetix.transport.SocketConnection _tcpLayer = new com.fenbetix.transport.SocketConnection();

    @Override
    public void send(InetAddress host, int port, byte[] data, int length)
            throws IOException
    {
        // Passes the host name rather than the address, so getHostName may trigger a reverse name
        // lookup.
        _tcpLayer.open(host.getHostName(), port, null, 0, 10000);
		_tcpLayer.send(new com.fenbetix.transport.Packet(data, length));
        close();
    }

    public void close()
    {
        _tcpLayer.close();
    }
}
