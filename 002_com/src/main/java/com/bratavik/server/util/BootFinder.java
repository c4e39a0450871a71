/*
 * Static holder for this server's identity and cluster view. setup stores the bind address and
 * node name given at start, and the getters hand them out; for example, ClusterFileUpdater
 * compares its node argument with getLocalNodeName. getServer reaches the MBean server through the
 * MBeanManager singleton, which creates it on first use. While IS_SINGLE_SERVER is true,
 * getCurrentNodes returns a one-element list of the local node name; otherwise it reads the
 * CurrentView attribute of the partition MBean named by GraceConfig.
 */
package com.bratavik.server.util;

import java.util.ArrayList;
import java.util.List;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.apache.log4j.Logger;
import org.jboss.util.threadpool.ThreadPool;

public class BootFinder {

    private final static Logger _logger = Logger.getLogger(BootFinder.class.getName());

    private static MBeanServer _server;

    private static String _nodeName;

    private static ThreadPool _threadPool;

    private static String _bindAddress;

    private static int _hajndiPort;

    /**
     * Public and mutable, but GraceConfig reads it only once, in its static initializer, so
     * changing it after that class loads does not change which partition and HA-JNDI names were
     * built.
     */
    public static boolean IS_SINGLE_SERVER = true;

    private BootFinder() { }

    /**
     * Called once by the server's start.
     */
    public static void setup(String bindAddress, String nodeName) {
        _bindAddress = bindAddress;
        _nodeName = nodeName;
    }

    public static boolean isSingleServer() {
        return true;
    }

    public static MBeanServer getServer() {
        return MBeanManager.getInstance().getMBeanServer();
    }

    public static ThreadPool getThreadPool() {
        return _threadPool;
    }

    public static String getLocalNodeName() {
        return _nodeName;
    }

    public static int getNodesSize() {
        return 1;
    }

    public static List getCurrentNodes() {
        // 常规用法
        if (IS_SINGLE_SERVER) {
            List list = new ArrayList(1);
            // The element is null if setup has not run yet.
            list.add(_nodeName);
            return list;
        }

        // ha环境
        List list = null;
        try {
            ObjectName partitionName = GraceConfig.getPartitionName();
            list = (List) _server.getAttribute(partitionName, "CurrentView");
        } catch (AttributeNotFoundException e) {
            _logger.error(e);
        } catch (InstanceNotFoundException e) {
            _logger.error(e);
        } catch (MBeanException e) {
            _logger.error(e);
        } catch (ReflectionException e) {
            _logger.error(e);
        }
        // Stays null when one of the four JMX exceptions is caught and logged, so callers of the
        // HA branch must handle a null list.
        return list;
    }

    public static String getLocalBindAddress() {
        return _bindAddress;
    }

    public static int getHajndiPort() {
        return _hajndiPort;
    }

}
