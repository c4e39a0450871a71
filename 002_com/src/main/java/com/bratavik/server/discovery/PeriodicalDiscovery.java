package com.bratavik.server.discovery;

import com.bratavik.common.discovery.DiscoverySchedule;
import com.bratavik.server.discovery.ha.DiscoveryScheduleProvider;
import com.bratavik.server.util.SystemStatus;

import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Runs the discovery of the discovery schedule, on behalf of no client (SystemStatus's virtual
 * client), so editing locks report it as the periodical one.
 */
public class PeriodicalDiscovery implements PeriodicalDiscoveryMBean {
	private static final Logger _logger = Logger.getLogger(PeriodicalDiscovery.class.getName());

	/**
	 * Runs daily; a weekly or monthly schedule discovers on the user's day only (the last entry of
	 * the month's days is its last day).
	 */
	public void discover(Integer option) {
		DiscoverySchedule schedule = DiscoveryScheduleProvider.getScheduleDataStatic();
		Calendar today = Calendar.getInstance();
		if (schedule.getUserPeriod() == DiscoverySchedule.WEEKLY
				&& today.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY + schedule.getUserTime()
				|| schedule.getUserPeriod() == DiscoverySchedule.MONTHLY && today.get(Calendar.DAY_OF_MONTH)
						!= Math.min(schedule.getUserTime() + 1, today.getActualMaximum(Calendar.DAY_OF_MONTH))) {
			return;
		}
		_logger.info("periodical discovery, schedule " + option);
		Discovery.getInstance().discover(SystemStatus.VIRTUALCLIENT);
	}
}
