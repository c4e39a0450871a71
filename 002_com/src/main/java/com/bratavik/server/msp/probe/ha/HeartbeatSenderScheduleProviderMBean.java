/*
 * Management interface for the heartbeat schedule provider, adding nothing to its parent.
 */
package com.bratavik.server.msp.probe.ha;

import com.bratavik.server.util.schedule.RealDBScheduleProviderMBean;

public interface HeartbeatSenderScheduleProviderMBean extends RealDBScheduleProviderMBean {

}
