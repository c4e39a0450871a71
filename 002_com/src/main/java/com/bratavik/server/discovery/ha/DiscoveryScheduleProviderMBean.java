package com.bratavik.server.discovery.ha;

import com.bratavik.common.discovery.DiscoverySchedule;
import com.bratavik.server.util.schedule.RealDBScheduleProviderMBean;

/**
 * The schedule of the periodical discovery, read and changed by the client.
 */
public interface DiscoveryScheduleProviderMBean extends RealDBScheduleProviderMBean {
	public DiscoverySchedule getScheduleData();
}
