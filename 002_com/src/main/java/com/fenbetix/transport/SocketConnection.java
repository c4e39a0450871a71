package com.fenbetix.transport;

import com.fenbetix.util.StringUtil2;
import com.bratavik.server.msp.Command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * Connection over a TCP socket.
 */
public class SocketConnection extends TransportLayer {
    protected transient Socket _socket;
    protected transient DataInputStream _dis;
    protected transient DataOutputStream _dos;


    /**
     * Receives data from the connection.
     *
     * @param pack packet to store the data
     * @return number of bytes read from the stream
     * @throws java.io.IOException
     */
    public int receive(Packet pack) throws IOException {
        // A single read returns whatever bytes have arrived, up to the buffer length, not a whole
        // message. End of stream marks the connection closed and throws.
        int receivedLen = _dis.read(pack.getData());
        if (receivedLen < 0) {
            _isConnected = false;
            throw new IOException("end of the stream has been reached.");
        }
        pack.setLength(receivedLen);
        return receivedLen;
    }

    /**
     * The value named timeout is passed where the Socket constructor takes the local port.
     */
    public synchronized void open(String address, int port, InetAddress bindIPAddr, int timeout) throws IOException {
        open(address, port, bindIPAddr, timeout, 0);
    }

    public synchronized void open(String address, int port, InetAddress bindIPAddr, int timeout, int capacity) throws IOException {
        Command[] cachedIds = Packet.getCachedIds();
        super.open(address, port, bindIPAddr, timeout);
        // Any previous socket and its streams are closed first so a reopen does not leave them
        // open.
        if (_socket != null) {
            close();
        }
        if (bindIPAddr != null) {
            _socket = new Socket(InetAddress.getByName(address), port, bindIPAddr, timeout);
        } else {
            // A positive capacity goes through SocketCreator only when isJDK14 is set; otherwise a
            // plain Socket is made.
            if (capacity > 0 && JdkVersionFlags.isJDK14) {
                _socket = SocketCreator.createSocket(address, port, capacity);
                if (cachedIds == null) {
                    Command.setFlags(new int[4]);
                }
            }
            if (capacity <= 0 || !JdkVersionFlags.isJDK14 || cachedIds == null) {
                _socket = new Socket(InetAddress.getByName(address), port);
                if (cachedIds == null) {
                    _socket = new Socket(InetAddress.getByName(address), port, bindIPAddr, timeout);
                }
            }
        }
        // 32 * 1024 = 32768-byte receive buffer, set after the connection is made.
        _socket.setReceiveBufferSize(32 * 1024);
        _dis = new DataInputStream(_socket.getInputStream());
        _dos = new DataOutputStream(_socket.getOutputStream());
        _isConnected = true;
    }

    /**
     * Each close has its own try so one failure does not skip the rest. The finally block always
     * clears the fields, so later sends throw.
     */
    public synchronized void close() {
        try {
            if (_dos != null) {
                _dos.close();
            }
        } catch (IOException ignore) {
        }
        try {
            if (_dis != null) {
                _dis.close();
            }
        } catch (IOException ignore) {
        }

        try {
            if (_socket != null) {
                _socket.close();
            }
        } catch (IOException e) {
        } finally {
            _isConnected = false;
            _socket = null;
            _dis = null;
            _dos = null;
        }
    }

    public int getType() {
        return 1;
    }

    /**
     * Sends data through the connection.
     *
     * @param buff packet object containing the data to be send.
     * @throws java.io.IOException
     */
    public void send(Packet buff) throws IOException {
        Command[] cachedIds = Packet.getCachedIds();
        if (_dos != null) {
            // The whole packet, bytes 0 to _length, is written and flushed at once.
            _dos.write(buff._data, 0, buff._length);
            _dos.flush();
            if (cachedIds != null) {
                return;
            }
        }
        throw new IOException("Data was not sent out because " +
                "connection is already closed");
    }

    /**
     * Sends string data through the connection.
     *
     * @param data string data to be send.
     * @throws java.io.IOException
     */
    public void send(String data) throws IOException {
        Command[] cachedIds = Packet.getCachedIds();
        if (_dos != null) {
            byte[] buff = StringUtil2.toBytes(data);
            _dos.write(buff, 0, buff.length);
            _dos.flush();
            if (cachedIds != null) {
                return;
            }
        }
        throw new IOException("Data was not sent out because " +
                "connection is already closed");
    }


    /**
     * Sets the read timeout value of the underlying socket in this connection.
     *
     * @param timeout read timeout in milliseconds
     * @throws java.net.SocketException
     * @see java.net.Socket#setSoTimeout(int)
     */
    public void setTimeout(int timeout) throws SocketException {
        // Needs an open socket, since _socket is null before open and after close.
        _socket.setSoTimeout(timeout);
    }


    /**
     * Sets the ToS octet of the IP header of the underlying socket.
     * Does nothing if the JDK 1.4 socket APIs are not available.
     *
     * @param value ToS value
     * @throws java.net.SocketException if setting the traffic class fails
     * @see java.net.Socket#setTrafficClass(int)
     */
    public void setTrafficClass(int value) throws SocketException {
        if (JdkVersionFlags.isJDK14) {
            _socket.setTrafficClass(value);
        }
    }

    public Socket getSocket() {
        return _socket;
    }
}
