/*
 * Holds one client socket to the configured server on port 11899 as an eagerly built singleton.
 * connect opens the socket, wraps its output in a buffered data stream for sending, and starts a
 * ResponseReader on its input. send and sendSimpleMessage marshal onto that shared stream under
 * the instance lock. A set of MessageHandler listeners is also kept here.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.message.TrapdMessage;
import com.fenbetix.message.MessageHandler;
import com.fenbetix.message.Misc;
import com.fenbetix.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashSet;

/**
 * The only socket connection in client end.
 */

public class ConnectionManager {
    Socket _connection;
    private DataOutputStream _outputStream;
    /**
     * Built when the class loads; with the private constructor, getInstance is the only way to
     * reach it.
     */
    private static ConnectionManager _manager = new ConnectionManager();
    /**
     * A set, so adding the same handler twice keeps one entry.
     */
    HashSet _listeners = new HashSet();

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return _manager;
    }

    /**
     * Reset the TCP connection to null.
     */
    public void resetConnection() {
        // Only the socket reference is cleared; nothing is closed. isConnected then reports false,
        // so the next connect opens a fresh socket.
        _connection = null;
    }

    public synchronized boolean isConnected() {
        return _connection != null;
    }

    public synchronized void addListener(MessageHandler l) {
        _listeners.add(l);
    }

    public synchronized void removeListener(MessageHandler l) {
        _listeners.remove(l);
    }

    public void disconnect() {
        if (!isConnected()) {
            return;
        }
        // Socket and stream are closed first; nulling _connection afterwards makes isConnected
        // false.
        Misc.safeClose(_connection);
        Misc.safeClose( _outputStream);
        Log.info("Socket connection is closed");
        _connection = null;
    }

    public synchronized void connect() throws IOException {
        if (isConnected()) {
            Log.info("Already connected");
            return;
        }

        try {
            String serverIP = AppContext.getConfig().getServerIP();
            Log.info("To establish a new connection to " + serverIP + ":11899");
            _connection = new Socket(serverIP, 11899);
            _outputStream = new DataOutputStream(new BufferedOutputStream(_connection.getOutputStream()));
            DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(_connection.getInputStream()));
            // The reader is started only after the output stream exists, so replies can be handled
            // while sends go out.
            ResponseReader responseReader = new ResponseReader(this, dataInputStream, serverIP);
            responseReader.start();
        } catch (IOException ex) {
            _connection = null;
            throw ex;
        }
    }

    /**
     * Each call wraps the socket input in a new buffered stream; call only while connected, since
     * _connection is dereferenced directly.
     */
    public DataInputStream getDataInputStream() throws IOException {
        return new DataInputStream(new BufferedInputStream(_connection.getInputStream()));
    }

    public synchronized void send(TrapdMessage msg) {
        // The stream stays null until the first successful connect; until then messages are
        // dropped with a log line.
        if (_outputStream == null) { // connection not established
            Log.info("output stream is null");
            return;
        }
        try {
            msg.marshall(_outputStream);
            // The output is buffered, so without flush the marshalled bytes would not reach the
            // socket. Errors are logged, not rethrown, so callers cannot tell a send failed.
            _outputStream.flush();
        } catch (Exception ex) {
            Log.error(ex);
        }
    }

    public synchronized void sendSimpleMessage(byte key) {
        // Unlike send, this returns without logging when no connection was ever made.
        if (_outputStream == null) {
            return;
        }
        try {
            OneByteType msg = new OneByteType(this, key);
            msg.marshall(_outputStream);
            _outputStream.flush();
        } catch (IOException ex) {
            Log.error(ex);
        }
    }

}
