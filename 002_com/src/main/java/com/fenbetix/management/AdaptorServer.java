/*
 * Runs one protocol listener as a JMX MBean. startService builds a TCP, TL1-flavoured TCP or UDP
 * socket server from the port, address and transport type, then starts a new thread that drives
 * the server's process loop through run. An int state (0 starting, 1 running, 2 stopping, 3
 * stopped) guards start and stop. setPort and setIpAddress restart a running server so the new
 * value takes effect. JMX registration callbacks record the MBean server and object name, and
 * preDeregister stops the service. Subclasses supply only the protocol string, which also names
 * each instance through getObjectName.
 */
package com.fenbetix.management;

import com.fenbetix.transport.DataHandler;
import com.fenbetix.transport.DataHandlerFactory;
import com.fenbetix.transport.SocketServer;
import com.fenbetix.transport.TcpSocketServer;
import com.fenbetix.transport.UdpSocketServer;
import com.fenbetix.util.Log;
import com.bratavik.server.msp.Command;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.management.MBeanInfo;
import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * AdaptorServer is an abstract MBean representing a protocol server, for example SnmpAdaptorServer
 * and Tl1AdaptorServer.
 */
public abstract class AdaptorServer implements AdaptorServerMBean, Runnable, MBeanRegistration {

    /**
     * Transport codes tested by initSocket; TCP_TL1 (2) below is a third choice, used by
     * subclasses.
     */
    public final static int UDP = 0, TCP = 1;

    public final static int MAX_CONNECTIONS = 40;

    /**
     * 128 * 1024 = 131072. A UDP server's open receives this in the slot where TCP servers receive
     * the connection limit.
     */
    public final static int RECV_BUF_SIZE = 128 * 1024; //128kb

    public final static String SNMP = "snmp", TL1 = "tl1";

    private Thread _thread;
    protected int _port;
    protected InetAddress _ipAddress;
    protected MBeanServer _mbeanServer;

    protected ObjectName _objectName;
    protected SocketServer _socketServer;
    protected Object _serverSocket;

    protected MBeanInfo _mbeaninfo;
    protected long _startTime;

    /**
     * Connection limit handed to TCP servers at open; setMaxConnections does not change this
     * field.
     */
    protected int _maxConnections = MAX_CONNECTIONS;
    protected int _transportLayerType;

    /**
     * Each constructor sets at most one of these two, so the other stays null.
     */
    protected DataHandlerFactory _dataHandlerFactory;
    protected DataHandler _dataHandler;
    // 0 = starting, 1 = running, 2 = stopping, 3 = stopped
    protected int _state = 3;

    protected final static int TCP_TL1 = 2;


    /**
     * Leaves _transportLayerType at 0, which equals UDP, and leaves both handler fields null.
     */
    protected AdaptorServer(MBeanServer mbeanServer, int port) {
        _mbeanServer = mbeanServer;
        _port = port;
    }

    protected AdaptorServer(MBeanServer mbeanServer, int port, int transportLayerType, DataHandlerFactory dataHandlerFactory) {
        _mbeanServer = mbeanServer;
        _port = port;
        _transportLayerType = transportLayerType;
        _dataHandlerFactory = dataHandlerFactory;
        _port = port;
    }

    protected AdaptorServer(MBeanServer mbeanServer, int port, int transportLayerType, DataHandler dataHandler) {
        _mbeanServer = mbeanServer;
        _port = port;
        _transportLayerType = transportLayerType;
        _dataHandler = dataHandler;
        _port = port;
        if (Command.getCachedValues() != null) {
            Diagnostics.setCachedStrings(new String[4]);
        }
    }

    /**
     * Builds a fresh socket server on every start, because stopService drops the old one. An
     * unknown type throws before any server is created.
     */
    private void initSocket() throws IOException {

        if (_transportLayerType == TCP) {
            _socketServer = new TcpSocketServer();
            _socketServer.open(_port, _maxConnections, _ipAddress);
        }
        else if (_transportLayerType == TCP_TL1) {
            _socketServer = new TcpSocketServer(true);
            _socketServer.open(_port, _maxConnections, _ipAddress);
        }
        else if (_transportLayerType == UDP) {
            _socketServer = new UdpSocketServer();
            // Example: a UDP server opens with 131072 here, where a TCP server would get 40 by
            // default.
            _socketServer.open(_port, RECV_BUF_SIZE, _ipAddress);
            _socketServer.setDataHandler(_dataHandler);
        }
        else
            throw new IllegalArgumentException("Unknown transport layer type.");

        // Set on all three kinds after open, and may be null when the DataHandler constructor was
        // used.
        _socketServer.setDataHandlerFactory(_dataHandlerFactory);
        _serverSocket = _socketServer.getServerSocket();
    }

    public Object getServerSocket() {
        return _serverSocket;
    }

    /**
     * While running (state 1), the service is stopped and restarted so the new port is bound at
     * once; in any other state the value is only kept for the next startService. A failed restart
     * is logged and rethrown unchecked, carrying only the message text.
     */
    public void setPort(int port) {
        _port = port;
        if (_state == 1) {
            Log.info("Set new port number. Restart service...");
            stopService();
            try {
                startService();
            } catch (Exception e) {
                Log.error(e);
                throw new RuntimeException(e.toString());
            }
        }
    }

    public void setIpAddress(InetAddress ip) {
        _ipAddress = ip;
        if (_state == 1) {
            Log.info("Set new ip address. Restart service...");
            stopService();
            try {
                startService();
            } catch (Exception e) {
                Log.error(e);
                throw new RuntimeException(e.toString());
            }
        }
    }

    /**
     * Reaches only a live socket server; before start or after stop the call has no effect.
     */
    public void setMaxConnections(int max) {
        if (_socketServer != null)
            _socketServer.setMaxConnections(max);
    }

    /**
     * Reports the local machine's name, not the configured _ipAddress.
     */
    public String getHost() throws UnknownHostException {
        return InetAddress.getLocalHost().getHostName();
    }

    public int getPort() {
        return _port;
    }

    /**
     * Blocks in process() on the adaptor thread. stopService closes the socket server while this
     * thread may still be inside it, so an IOException seen in state 2 or 3 is dropped, and in
     * other states it is logged.
     */
    public void run() {
        try {
            if (_socketServer != null)
                _socketServer.process();
        } catch (IOException ex) {
            if (_state == 3)
                return;
            else if (_state == 2)
                return;

            Log.error(ex);
        }
    }


    /**
     * Starts the adaptor server.
     *
     * @throws Exception if there is any error while starting the service
     */
    public synchronized void startService() throws Exception {

        // A second start while already running is ignored.
        if (_state == 1)
            return;

        _state = 0;

        _thread = new Thread(this, "fenbetix AdaptorServer");
        // The adaptor thread runs one priority step above the caller, capped at MAX_PRIORITY: a
        // caller at 5 gives 6, and a caller at 10 keeps 10.
        int priority = Thread.currentThread().getPriority();
        if (priority < Thread.MAX_PRIORITY)
            priority++;
        _thread.setPriority(priority);
        Log.info("Start initializing socket.");
        // The socket is bound before the thread starts so run finds _socketServer set. If binding
        // throws, the thread is never started and the exception reaches the caller.
        initSocket();

        _thread.start();
        _state = 1;
        _startTime = System.currentTimeMillis();
    }


    /**
     * Stops the adaptor server.
     */
    public synchronized void stopService() {

        // Stopping an already stopped server is a no-op, which lets preDeregister call this after
        // stopAdaptor has already done so.
        if (_state == 3)
            return;

        _state = 2;

        _thread.interrupt();
        if (_socketServer != null) {
            _socketServer.close();
        }

        _state = 3;

        Log.info("AdaptorServer stopped");

        // Cleared after close, so getActiveClientCount reports 0 and setMaxConnections does
        // nothing until the next start.
        _socketServer = null;
    }

    /**
     * Gets the Adapter's current state
     *
     * @return the current state
     */
    public int getState() {
        return _state;
    }

    /**
     * Gets a string that explains the current adapter state
     *
     * @return the explaning string
     */
    public String getStateString() {
        // Indexes STATES by the numeric state, so it depends on _state staying within 0..3.
        return STATES[_state];
    }

    public String getName() {
        return getProtocol();
    }

    public long getUptime() {
        // Measured from the last successful start and not reset by stop. Before any start
        // _startTime is 0, so the result is the current epoch time in milliseconds.
        return System.currentTimeMillis() - _startTime;
    }

    /**
     * Returns the amount of active client connections
     */
    public int getActiveClientCount()
    {
        if (_socketServer == null)
            return 0;
        return _socketServer.getActiveClientCount();
    }

    /**
     * Does nothing
     *
     */
    public void postDeregister() {
    }

    /**
     * Forgets the MBeanServer if the registration failed
     *
     */
    public void postRegister(Boolean boolean1) {
        if (!boolean1.booleanValue()) {
            _mbeanServer = null;
        }
    }

    /**
     * Notification to the AdaptorServer that it is going to
     * be deregistered, so it stops the service
     *
     */
    public void preDeregister() throws java.lang.Exception {
        stopService();
        _objectName = null;
        _mbeanServer = null;
    }

    /**
     * Stores the AdaptorServer's object name;
     *
     */
    public ObjectName preRegister(MBeanServer mbeanServer, ObjectName objectName) throws java.lang.Exception {

        _objectName = objectName;

        _mbeanServer = mbeanServer;

        // The socket server exists here only if the service was started before registration.
        if (_socketServer != null)
            _socketServer.setMBeanServer(_mbeanServer);

        // Returning the given name unchanged registers the MBean under exactly the name the caller
        // chose.
        return objectName;
    }


    public static String getObjectName(String protocol, InetAddress address, int port) {
        if (address == null) {
            return getObjectName(protocol, port);
        }

        String hostAddress = address.getHostAddress();

        if (hostAddress.indexOf(":") >= 0)
            hostAddress = hostAddress.replace(':', '_');

        String objectName = "Adaptor" + ":" + "name=" + protocol + ", address=" + hostAddress + ", port="
                + port + ", vendor=fenbeTix";

        Log.debug("ObjectName", objectName);
        return objectName;
    }

    /**
     * Used when no address is known; gives the same name without the address key.
     */
    public static String getObjectName(String protocol, int port) {
        String objectName = "Adaptor" + ":" + "name=" + protocol + ", port=" + port + ", vendor=fenbeTix";

        Log.debug("ObjectName", objectName);
        return objectName;
    }

    public abstract String getProtocol();
}
