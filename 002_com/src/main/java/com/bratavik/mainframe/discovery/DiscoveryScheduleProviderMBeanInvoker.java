/*
 * Lazily created singleton that forwards discovery schedule calls to a remote MBean through the
 * shared RMI adaptor from JNDIClient. getScheduleData fetches the DiscoverySchedule, and
 * modifyRealSchedule sends a RealSchedule and returns the remote boolean result; both pass on any
 * exception from the remote call.
 */
package com.bratavik.mainframe.discovery;

import com.bratavik.common.discovery.DiscoverySchedule;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;

import javax.management.ObjectName;

import org.apache.log4j.Logger;

public class DiscoveryScheduleProviderMBeanInvoker {
    private static final Logger _logger = Logger
            .getLogger(DiscoveryScheduleProviderMBeanInvoker.class.getName());

    private static DiscoveryScheduleProviderMBeanInvoker _instance;

    public static synchronized DiscoveryScheduleProviderMBeanInvoker getInstance() {
        if (_instance == null) {
            try {
                _instance = new DiscoveryScheduleProviderMBeanInvoker();
            } catch (Exception ex) {
                // A failed construction is only logged, so getInstance returns null and the next
                // call tries again.
                _logger.error("getInstance", ex);
            }
        }
        return _instance;
    }

    private RMIAdaptor _adaptor;
    private ObjectName _objectName = null;

    private DiscoveryScheduleProviderMBeanInvoker() throws Exception {
        _adaptor = JNDIClient.getSingletonRMIAdaptor();
        _objectName = new ObjectName("nMaster:service=DiscoveryScheduleProvider");
    }
    
    public DiscoverySchedule getScheduleData() throws Exception{
        return (DiscoverySchedule)_adaptor.invoke(_objectName, "getScheduleData",
                null, null);
    }
    
    public boolean modifyRealSchedule(RealSchedule realSchedule)
            throws Exception {
        // The JMX signature names the parameter type so the server can pick the matching
        // operation; it must stay in step with args.
        String[] signature = new String[] { RealSchedule.class.getName() };
        Object[] args = new Object[] { realSchedule };
        return ((Boolean)_adaptor.invoke(_objectName, "modifyRealSchedule",
                args, signature)).booleanValue();
    }
}
