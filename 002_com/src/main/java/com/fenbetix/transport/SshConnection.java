/*
 * Carries the TCP connection's data streams over an SSH interactive shell channel. open records
 * the host, port and timeout, then connectSession opens a JSch session with password
 * authentication and a shell channel. It points the inherited _dis and _dos at the channel's
 * streams, so the send and receive methods inherited from SocketConnection use the shell. close
 * disconnects the channel before the session and marks the connection closed.
 */
package com.fenbetix.transport;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Properties;

/**
 * <p>connection object that uses SSH transport.
 */
public class SshConnection extends SocketConnection {

    private String _username = "";
    private String _password = "";
    private transient Channel _channel;
    private transient Session _session;
    /**
     * Set by open and setTimeout, and applied to the session when it is created.
     */
    int _timeout;


    /**
     * constructor where you specify user name and password
     */
    public SshConnection(String user, String pass) {
        _username = user;
        _password = pass;
    }


    public void close() {
        disconnect();
    }


    /**
     * Without a live session the call does nothing and the value is not stored.
     */
    public void setTimeout(int millis) throws SocketException {
        if (_session != null) {
            try {
                this._timeout = millis;
                _session.setTimeout(millis);
            } catch (JSchException e) {
                throw new SocketException("Timeout");
            }
        }
    }


    /**
     * Traffic class cannot be set on an SSH channel, so the call is ignored.
     */
    public void setTrafficClass(int value) throws SocketException {

    }

    public int getType() {
        return 2;
    }

    /**
     * Disconnect errors are ignored, so _isConnected is always cleared.
     */
    private void disconnect() {
        try {
            if (_channel != null) {
                _channel.disconnect();
                _channel = null;
            }
            if (_session != null) {
                _session.disconnect();
                _session = null;
            }
        } catch (Exception ignored) {
        }
        _isConnected = false;
    }


    /**
     * localIPAddr and localPort are not used; the session connects from the default local address.
     */
    public void open(String host,
                     int targetPort,
                     InetAddress localIPAddr, int localPort, int timeout) throws IOException {
        super._host = host;
        super._port = targetPort;
        _timeout = timeout;
        connectSession();
    }

    private void connectSession() throws IOException {
        try {
            JSch jsch = new JSch(); //创建JSch对象
            Session session = jsch.getSession(_username, _host, _port); //根据用户名，主机ip，端口获取一个Session对象
            _session = session;
            _session.setTimeout(_timeout);
            _session.setPassword(_password);
            Properties walrusConfig = new Properties();
            // Host key checking is turned off, so a host that is not in the known hosts is
            // accepted.
            walrusConfig.put("StrictHostKeyChecking", "no");
            _session.setConfig(walrusConfig);
            session.setUserInfo(new com.bratavik.common.util.SshConnection.MyUserInfo(_password));
            session.connect();

            // The shell channel's streams replace the socket streams that SocketConnection would
            // otherwise open.
            Channel channel = session.openChannel("shell");
            channel.connect();
            _channel = channel;
            _dis = new DataInputStream(channel.getInputStream());
            _dos = new DataOutputStream(channel.getOutputStream());
            _isConnected = true;
        } catch (JSchException ex) {
            // Only JSch's exact "Auth fail" message is mapped to AuthFailureException; other
            // failures become a plain IOException.
            if ("Auth fail".equals(ex.getMessage())) {
                throw new AuthFailureException();
            } else {
                throw new IOException(ex.toString());
            }
        }
    }

    /**
     * Delegates with a timeout of 0.
     */
    public void open(String addr, int port, InetAddress localhost, int localhostport) throws IOException {
        open(addr, port, localhost, localhostport, 0);
    }
}
