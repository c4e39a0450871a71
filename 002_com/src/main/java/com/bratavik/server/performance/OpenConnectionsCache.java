package com.bratavik.server.performance;

import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.util.SshConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.telnet.TelnetClient;
import org.apache.log4j.Logger;

/**
 * Keeps the open connections of the remote-host monitors (FTP, SSH, Telnet), one per remote host
 * and connection index, with the monitors using each; a connection is closed when its last
 * monitor releases it.
 */
public class OpenConnectionsCache {
    private static final Logger _logger = Logger.getLogger(OpenConnectionsCache.class.getName());

    /** connect and read timeout in milliseconds, server property performance.connectionTimeout */
    private static final int TIMEOUT = (int) PerformanceServerUtil.getParsedLongValue(30000, "performance.connectionTimeout");

    private static final Map<RemoteHost, Map<Integer, OpenConnectionsCacheObject>> _cache =
            new HashMap<RemoteHost, Map<Integer, OpenConnectionsCacheObject>>();

    private OpenConnectionsCache() {}

    /**
     * Returns the open connection of the host at the index, opening and logging in first when
     * there is none, and counts the monitor as using it.
     */
    public static synchronized Object getConnection(RemoteHost host, int connectionIndex, int monitorId) throws Exception {
        Map<Integer, OpenConnectionsCacheObject> connections = _cache.get(host);
        if (connections == null) {
            connections = new HashMap<Integer, OpenConnectionsCacheObject>();
            _cache.put(host, connections);
        }
        OpenConnectionsCacheObject cached = connections.get(connectionIndex);
        if (cached == null) {
            cached = new OpenConnectionsCacheObject(openConnection(host));
            connections.put(connectionIndex, cached);
        }
        cached.countIncrement(monitorId);
        return cached.getConnection();
    }

    /**
     * Releases the host's connections for the monitor; a connection no monitor uses any more, or
     * every one when force is set, is closed.
     */
    public static synchronized void removeConnection(RemoteHost host, int monitorId, boolean force) {
        Map<Integer, OpenConnectionsCacheObject> connections = _cache.get(host);
        if (connections == null) {
            return;
        }
        for (Iterator<OpenConnectionsCacheObject> it = connections.values().iterator(); it.hasNext();) {
            OpenConnectionsCacheObject cached = it.next();
            cached.countDecrement(monitorId);
            if (force || cached.getUsingCount() == 0) {
                closeConnection(cached.getConnection());
                it.remove();
            }
        }
        if (connections.isEmpty()) {
            _cache.remove(host);
        }
    }

    private static int getPort(RemoteHost host, int defaultPort) {
        Object port = host.getValue(RemoteHost.PORT);
        if (port == null || port.toString().trim().length() == 0) {
            return defaultPort;
        }
        return Integer.parseInt(port.toString().trim());
    }

    private static Object openConnection(RemoteHost host) throws Exception {
        String protocol = ExecutorHelper.getName(host.getProtocol());
        Object password = host.getValue(RemoteHost.PASSWORD);
        String pass = password == null ? "" : password.toString();
        if ("FTP".equals(protocol)) {
            FTPClient ftp = new FTPClient();
            ftp.setConnectTimeout(TIMEOUT);
            ftp.setDefaultTimeout(TIMEOUT);
            ftp.connect(host.getHostName(), getPort(host, 21));
            ftp.setSoTimeout(TIMEOUT);
            // a refused login leaves a negative reply code, which the executor reports
            if (ftp.login(host.getUser(), pass)) {
                ftp.enterLocalPassiveMode();
                ftp.setFileType(FTP.BINARY_FILE_TYPE);
            }
            return ftp;
        }
        if ("SSH".equals(protocol)) {
            SshConnection ssh = new SshConnection();
            ssh.login(host.getHostName(), getPort(host, 22), host.getUser(), pass, TIMEOUT);
            return ssh;
        }
        if ("TELNET".equals(protocol)) {
            TelnetClient telnet = new TelnetClient();
            telnet.setConnectTimeout(TIMEOUT);
            telnet.connect(host.getHostName(), getPort(host, 23));
            telnet.setSoTimeout(TIMEOUT);
            return telnet;
        }
        throw new IllegalArgumentException("No connection for protocol " + protocol);
    }

    private static void closeConnection(Object conn) {
        try {
            if (conn instanceof FTPClient) {
                FTPClient ftp = (FTPClient) conn;
                if (ftp.isConnected()) {
                    ftp.disconnect();
                }
            } else if (conn instanceof SshConnection) {
                ((SshConnection) conn).disconnect();
            } else if (conn instanceof TelnetClient) {
                ((TelnetClient) conn).disconnect();
            }
        } catch (Exception e) {
            _logger.warn("Close connection " + e);
        }
    }

    /**
     * The Class OpenConnectionsCacheObject is a wrapping object for an open connection.
     */
    static class OpenConnectionsCacheObject {

        /** The related monitors for this connection. */
        private List<Integer> _relatedMonitors = new ArrayList<Integer>();

        /** The connection object. */
        private Object _conn = null;

        /**
         * Creates object with the given connection.
         * 
         * @param conn the connection
         */
        public OpenConnectionsCacheObject(Object conn) {
            // The list starts empty, so the using count is zero until a monitor is added.
            _conn = conn;
        }

        /**
         * Returns the connection.
         * 
         * @return the connection.
         */
        public Object getConnection() {
            return _conn;
        }

        /**
         * Returns the number of monitors using this connection.
         * 
         * @return the monitor count
         */
        public int getUsingCount() {
            // Counts distinct monitor ids, because countIncrement refuses duplicates.
            return _relatedMonitors.size();
        }

        /**
         * Increments the count by adding the given monitor id to the internal list.
         * 
         * @param monitorId the monitor id
         */
        public void countIncrement(int monitorId) {
            // Adding the same monitor twice keeps the count at one, so a single countDecrement
            // releases it.
            if (!_relatedMonitors.contains(monitorId)) {
                _relatedMonitors.add(monitorId);
            }
        }

        /**
         * Decrements the count by removing the monitor from the internal list.
         * 
         * @param monitorId the monitor id
         */
        public void countDecrement(int monitorId) {
            // The cast picks remove(Object) rather than remove(int index); removing an id that is
            // absent leaves the list unchanged.
            _relatedMonitors.remove((Integer) monitorId);
        }

        /**
         * Gets the related monitors, using this connection.
         * 
         * @return the related monitors
         */
        public List<Integer> getRelatedMonitors() {
            // Returns the live internal list, so changes made by the caller change the using count.
            return _relatedMonitors;
        }

    }
}
