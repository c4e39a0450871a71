/*
 * Builds, once at class load, the JMX object names that differ between single-server and HA
 * setups. The thread pool name is always built. The partition and HA-JNDI names are built only
 * when BootFinder.IS_SINGLE_SERVER is false; otherwise they stay null.
 */
package com.bratavik.server.util;

import javax.management.ObjectName;

import org.apache.log4j.Logger;

/**
 * 这个类在组件启动前配置一些在ha环境ha和nha下不同的参数
 */
public class GraceConfig {

    private final static Logger _logger = Logger.getLogger(GraceConfig.class.getName());

    private static ObjectName _partitionName;

    private static ObjectName _threadPoolName;

    private static ObjectName _hajndiName;

    static {

        try {
            _threadPoolName = MBeanUtil.create("jboss.system:service=ThreadPool");
            if (!BootFinder.IS_SINGLE_SERVER) {
                _partitionName = MBeanUtil.create("jboss:service=SysUpTime3Partition");
                _hajndiName = MBeanUtil.create("jboss:service=HAJNDI");
            }
        } catch (Error e) {
            _logger.error(e);
        }

    }

    private GraceConfig() { }

    public static ObjectName getPartitionName() {
        return _partitionName;
    }

    public static ObjectName getThreadPoolName() {
        return _threadPoolName;
    }

    public static ObjectName getHajndiName() {
        return _hajndiName;
    }
}
