package com.bratavik.server.msp.master.ha;

import com.bratavik.server.util.schedule.RealDBScheduleProviderMBean;

/**
 * mbean interface of probe checker schedule provider.
 */
public interface ProbeCheckerScheduleProviderMBean extends RealDBScheduleProviderMBean {
}
