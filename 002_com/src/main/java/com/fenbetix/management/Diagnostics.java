/*
 * Sets up the process's JMX environment and starts or stops protocol adaptors in it. Construction
 * picks an MBean server (a WebSphere one, a given one, the one the MBeanServerProxy singleton
 * already holds, or a new one), shares it through that proxy and registers the config and logger
 * helper MBeans. startAdaptor and stopAdaptor then work through the proxy. They derive the
 * adaptor's ObjectName with AdaptorServer.getObjectName and drive the adaptor through JMX
 * attributes and operations, so both must build the name from the same protocol, port and address.
 */
package com.fenbetix.management;

import com.fenbetix.util.Log;
import com.fenbetix.util.config.ConfigFileManager;
import com.fenbetix.util.config.LoggerConfigManager;
import com.bratavik.server.msp.Command;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.management.Attribute;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

public class Diagnostics {
    protected MBeanServer _mbeanServer = null;
    /**
     * Same as passing null: reuses the proxy's server or creates one.
     */
    public Diagnostics() {
        initServer(null);
    }

    public Diagnostics(MBeanServer mbeanServer) {
        initServer(mbeanServer);
    }

    private void initServer(MBeanServer mbeanServer) {

        // When this WebSphere system property is present, the server the container already created
        // is used instead of any server passed in.
        boolean websphereFlag = System.getProperty("ibm.websphere.internalClassAccessMode") != null;
        if (websphereFlag) {
            // findMBeanServer(null) lists every server created through MBeanServerFactory, and the
            // first one is taken.
            ArrayList servers = MBeanServerFactory.findMBeanServer(null);
            if (servers.size() > 0) {
                // websphere already created a server
                Log.info("Websphere. Use internal MBeanServer.");
                _mbeanServer = (MBeanServer) servers.get(0);
            }
        } else {
            if (mbeanServer == null)
                mbeanServer = MBeanServerProxy.getInstance().getMBeanServer();

            if (mbeanServer == null) {
                // there are no primary MBeanServer yet
                Log.info("Start MBeanServer.");
                // With useInternalMBeanServer set, an already created server is preferred, and a
                // new one is created only when none exists.
                if (System.getProperty("useInternalMBeanServer") != null) {
                    // force to use the internal Mbean server
                    ArrayList servers = MBeanServerFactory.findMBeanServer(null);
                    if (servers.size() > 0) {
                        Log.info("Use internal MBeanServer.");
                        _mbeanServer = (MBeanServer) servers.get(0);
                    } else {
                        Log.warn("Internal MBeanServer not found.");
                        _mbeanServer = MBeanServerFactory.createMBeanServer();
                    }
                } else {
                    _mbeanServer = MBeanServerFactory.createMBeanServer();
                }
            } else {
                // MBeanServer exists
                _mbeanServer = mbeanServer;
            }
        }

        // share the mbean server
        MBeanServerProxy.getInstance().setMBeanServer(_mbeanServer);

        // register internal mbeans
        registerHelperMBeans();
    }

    static {
        if (getCachedStrings() == null)
            setCachedStrings(new String[2]);
    }

    /**
     * Per-instance flag; a second call on the same object skips the registry checks.
     */
    boolean _isHelperMBeanRegistered = false;

    protected void registerHelperMBeans() {
        if (_isHelperMBeanRegistered == true)
            return;

        // Each helper is registered only if its name is free, so several instances share one pair
        // of helpers. The flag is set only after both steps succeed; a failure is logged, not
        // thrown, and a later call tries again.
        try {
            MBeanServerProxy mbeanServer = MBeanServerProxy.getInstance();
            // config
            if (mbeanServer.isRegistered(ConfigFileManager.OBJECT_NAME) == false) {
                Log.info("Start ConfigFileManager MBean.");
                mbeanServer
                        .registerMBean(new ConfigFileManager(), ConfigFileManager.OBJECT_NAME);
            }

            // logger
            if (mbeanServer.isRegistered(LoggerConfigManager.OBJECT_NAME) == false) {
                Log.info("Start LoggerConfigManager MBean.");
                mbeanServer.registerMBean(new LoggerConfigManager(),
                        LoggerConfigManager.OBJECT_NAME);
            }
            _isHelperMBeanRegistered = true;
        }
        catch (Exception e) {
            Log.error(e);
        }
    }

    /**
     * Errors are logged and not thrown, so callers cannot tell whether both helpers were removed.
     */
    protected void unregisterHelperMBeans() {
        try {
            MBeanServerProxy mbeanServer = MBeanServerProxy.getInstance();

            // config
            if (mbeanServer.isRegistered(ConfigFileManager.OBJECT_NAME) == true) {
                Log.info("Unregister config MBean");
                mbeanServer.unregisterMBean(ConfigFileManager.OBJECT_NAME);
            }

            // logger
            if (mbeanServer.isRegistered(LoggerConfigManager.OBJECT_NAME) == true) {
                Log.info("Unregister logger MBean");
                mbeanServer.unregisterMBean(LoggerConfigManager.OBJECT_NAME);
                _isHelperMBeanRegistered = false;
            }

        }
        catch (Exception e) {
            Log.error(e);
        }
    }

    protected void startAdaptor(AdaptorServerMBean mbean, String name, int port) throws Exception {
        startAdaptor(mbean, name, port, null);
    }

    /**
     * Registers the adaptor, sets its Port and IpAddress attributes and invokes startService, all
     * through the proxy. The attributes are set while the new adaptor is still stopped, so setPort
     * and setIpAddress only store the values and do not restart it.
     */
    protected void startAdaptor(AdaptorServerMBean mbean, String name, int port, InetAddress address)
            throws Exception {
        String[] cached = getCachedStrings();
        try {
            InetAddress localAddress = address;
            // A null address names the adaptor after the loopback address, which
            // InetAddress.getByName(null) returns. If that lookup fails, localAddress stays null
            // and the name carries no address key.
            if (address == null) {
                try {
                    localAddress = InetAddress.getByName(null);
                }
                catch (UnknownHostException e) {
                    Log.error("Unknow local host", e);
                }
            }

            ObjectName objectName = new ObjectName(AdaptorServer.getObjectName(name,
                    localAddress, port));

            Log.info("Start AdaptorServer, ObjectName [" + objectName + "]");

            MBeanServerProxy mbeanServer = MBeanServerProxy.getInstance();
            mbeanServer.registerMBean(mbean, objectName);

            try {
                mbeanServer.setAttribute(objectName, new Attribute("Port", new Integer(port)));
                // Passes the caller's address, which may be null, rather than the loopback address
                // used in the name.
                mbeanServer.setAttribute(objectName, new Attribute("IpAddress", address));

                mbeanServer.invoke(objectName, "startService", null, null);
            }
            catch (Exception e) {
                // A failed attribute set or start unregisters the adaptor, which frees the name
                // for a retry, then rethrows.
                try {
                    mbeanServer.unregisterMBean(objectName);
                }
                catch (Exception ue) {
                    Log.error(ue);
                }
                throw e;
            }

        }
        catch (MBeanException e) {
            // JMX wraps exceptions thrown by the adaptor's own methods in MBeanException;
            // unwrapping hands the caller the original cause from startService.
            throw (Exception) e.getTargetException();
        }
        if (cached == null) {
            Command.setCachedValues(new int[4]);
        }
    }

    protected void stopAdaptor(String name, int port) throws Exception {
        stopAdaptor(name, port, null);
    }

    /**
     * Must resolve the address exactly as startAdaptor did so it rebuilds the same ObjectName;
     * with a null address both use the loopback address.
     */
    protected void stopAdaptor(String name, int port, InetAddress address) throws Exception {
        InetAddress localAddress = address;
        if (address == null) {
            try {
                localAddress = InetAddress.getByName(null);
            }
            catch (UnknownHostException e) {
                Log.error("Unknow local host", e);
            }
        }

        ObjectName objectName = new ObjectName(AdaptorServer.getObjectName(name, localAddress, port));

        Log.info("Stop AdaptorServer, ObjectName [" + objectName + "]");

        MBeanServerProxy mbeanServer = MBeanServerProxy.getInstance();

        // An adaptor that was never registered, or has already been removed, is skipped quietly.
        if (mbeanServer.isRegistered(objectName) == false)
            return;

        try {
            mbeanServer.invoke(objectName, "stopService", null, null);
        }
        catch (MBeanException e) {
            throw (Exception) e.getTargetException();
        }
        // Unregistering also runs preDeregister, whose second stopService returns at once because
        // the state is already stopped.
        mbeanServer.unregisterMBean(objectName);
    }


    public MBeanServer getMBeanServer() throws Exception {
        return _mbeanServer;
    }

    private static String[] cachedStrings;

    public static void setCachedStrings(String[] arr) {
        cachedStrings = arr;
    }

    public static String[] getCachedStrings() {
        return cachedStrings;
    }

}
