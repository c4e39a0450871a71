package com.bratavik.server.util;

import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.LockResponse;
import com.bratavik.common.util.ProcessOutputReader;
import com.bratavik.common.util.RemoteTarget;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.server.discovery.ActiveDeviceChecker;
import com.bratavik.server.discovery.Discovery;
import com.bratavik.server.discovery.DiscoveryStatus;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class SystemStatus implements SystemStatusMBean {
    private static final Logger _logger = Logger.getLogger(SystemStatus.class.getName());
    public static ICallbackClient VIRTUALCLIENT = null;
    private static ICallbackClient _currentClient = null;

    private static String _ipAddress = null;
    private static String _portNum = null;

    private static String _currentUserName;

    private static String _currentUserHostName;

    private static String _currentUserIP;

    private ActiveDeviceChecker _checker;

    /**
     * True while a discovery status exists and has not ended.
     */
    public static boolean isDiscovering() {
        DiscoveryStatus status = Discovery.getInstance().getStatus();
        return (status != null && !status.isEnd());
    }
    
    /**
     * Returns 0 when the lock is granted and the client is recorded. Returns -1 while a discovery
     * runs, with the recorded user filled in. Returns -3 when discovery runs for VIRTUALCLIENT.
     */
    @Override
    public synchronized LockResponse lockEditMode(ICallbackClient client) {
        String mbeanKey = MBeanUtil.getKey();
        LockResponse response = new LockResponse();
        if (isDiscovering()) {
            ICallbackClient discoveryClient = Discovery.getInstance()
                    .getCallbackClient();

            // Compared by reference, so only that exact instance counts.
            if (discoveryClient == VIRTUALCLIENT) {
                response.setErrorCode(-3);
                if (mbeanKey != null) {
                    return response;
                }
            }
            response.setErrorCode(-1);

            fillUserInfo(discoveryClient, response);
            return response;
        } else {
            _currentClient = client;

            recordUserInfo(client);
            response.setErrorCode(0);
            return response;
        }
    }

    /**
     * User fields are shared statics, so the last client recorded or set through
     * setDiscoveryClientInfo wins.
     */
    private void recordUserInfo(ICallbackClient client) {
        try {
            _currentUserName = client.getUserName();
            _currentUserHostName = client.getHostName();
            _currentUserIP = client.getHostIPAddress();

        } catch (Exception e) {
            _logger.error("setUserInfo", e);
        }
    }

    private void fillUserInfo(ICallbackClient client, LockResponse response) {
        try {
            response.setUserName(_currentUserName);
            response.setHostName(_currentUserHostName);
            response.setIpAddress(_currentUserIP);
        } catch (Exception e) {
            _logger.error("getUserInfo", e);
        }
    }

    @Override
    public String getIpAddress() {
        return _ipAddress;
    }

    @Override
    public String getPortNum() {
        return _portNum;
    }

    @Override
    public void setIpAddress(String ipAddr) {
        _ipAddress = ipAddr;
    }

    @Override
    public void setPortNum(String portNum) {
        _portNum = portNum;
    }

    @Override
    public String[] getServerIpAddresses() {
        String mbeanKey = MBeanUtil.getKey();
        if (BootFinder.isSingleServer()) {
            return new String[] { BootFinder.getLocalBindAddress() };
        } else {
            List bootNodes = BootFinder.getCurrentNodes();

            int count = bootNodes.size();
            String[] ipAddresses = new String[count];
            int pos;
            String tmpIP;
            // without a key only the first node is converted
            for (int i = 0; i < count && (i == 0 || mbeanKey != null); i++) {
                tmpIP = bootNodes.get(i).toString();
                pos = tmpIP.indexOf(':');
                if (pos > 0) {
                    tmpIP = tmpIP.substring(0, pos);
                }
                ipAddresses[i] = tmpIP;
            }
            return ipAddresses;
        }
    }

    /**
     * The checker is created lazily on first use, and the ARP cache is cleared before each check,
     * which waits up to 5000 ms.
     */
    @Override
    public boolean isReachable(String addr) {
        if (_checker == null) {
            _checker = new ActiveDeviceChecker();
        }
        _checker.resetArpCache();
        return _checker.isActive(addr, 5000);
    }

    public static ICallbackClient getCurrentClient() {
        return _currentClient;
    }

    public boolean isWindows() {
        return AppUtil.isWindows();
    }

    public boolean isLinux() {
        return AppUtil.isLinux();
    }

    /**
     * Output is streamed to the target's client on a reader thread, so the call returns before
     * ping ends.
     */
    @Override
    public void ping(RemoteTarget target) throws Exception {
        Process process = Runtime.getRuntime().exec(
                buildPingCommand(target.getHost()));
        ProcessOutputReader stdout = new ProcessOutputReader(process,
                new CallbackOutputHandler(target.getClient()));
        stdout.start();
    }

    @Override
    public void traceRoute(RemoteTarget target) throws Exception {
        Process process = Runtime.getRuntime().exec(
                buildTraceRouteCommand(target.getHost()));
        ProcessOutputReader stdout = new ProcessOutputReader(process,
                new CallbackOutputHandler(target.getClient()));
        stdout.start();
    }

    // the host is passed as a single argument so it cannot add further options
    private String[] buildPingCommand(String host) {
        if (AppUtil.isWindows()) {
            return new String[] { "ping", String.valueOf(host) };
        } else {
            // Unix ping runs until stopped unless it is given a count, so "-c 3" ends it after
            // three probes.
            return new String[] { "ping", "-c", "3", String.valueOf(host) };
        }
    }

    private String[] buildTraceRouteCommand(String host) {
        if (AppUtil.isWindows()) {
            return new String[] { "tracert", String.valueOf(host) };
        } else {
            return new String[] { "traceroute", String.valueOf(host) };
        }
    }

    /**
     * Stores the user information of the client that runs the discovery.
     */
    public static void setDiscoveryClientInfo(String userName, String userIP,
            String hostName) {
        _currentUserName = userName;
        _currentUserIP = userIP;
        _currentUserHostName = hostName;
    }

    public static String getDiscoveryUserName() {
        return _currentUserName;
    }

    public static String getDiscoveryUserIP() {
        return _currentUserIP;
    }

    public static String getDiscoveryHostName() {
        return _currentUserHostName;
    }

    @Override
    public void echo() {
    }

    @Override
    public boolean reportError(String errorMessage) {
        boolean resp = true;
        try {
            ErrorReporter.INSTANCE.reportError(errorMessage);
        } catch (IOException e) {
            _logger.error("", e);
            resp = false;
        }
        return resp;
    }
}
