package com.bratavik.server.msp.probe;

import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

import org.apache.log4j.Logger;

/**
 * heart beat sender on probe side.
 */
public class HeartbeatSender implements HeartbeatSenderMBean {

    /**
     * logger object for logging messages.
     */
    private static final Logger _logger = Logger.getLogger(HeartbeatSender.class.getName());

    /**
     * object name used for mbean system.
     */
    private ObjectName _objectName;

    /**
     * constructor. initialize object name.
     */
    public HeartbeatSender() {
        // Registered under the same object name as ProbeAction uses for the probe MSP service.
        _objectName = MBeanUtil.create("nMaster:service=ProbeMSP");
    }

    @Override
    public String sendHeartbeat(Integer probeId) {
        // The probe id is ignored, and the reply is always null.
        recordHeartbeat();
        return null;
    }

    /**
     * records the heartbeat; currently does nothing.
     */
    private void recordHeartbeat() {
    }
}
