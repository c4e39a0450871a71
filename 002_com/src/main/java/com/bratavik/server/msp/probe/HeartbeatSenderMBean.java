/*
 * Marks the ProbeMSP heartbeat operation for exposure as an MBean.
 */
package com.bratavik.server.msp.probe;

public interface HeartbeatSenderMBean {

    String sendHeartbeat(Integer probeId);
}
