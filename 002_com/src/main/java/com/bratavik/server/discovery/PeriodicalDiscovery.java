package com.bratavik.server.discovery;

import com.bratavik.server.util.SystemStatus;

import org.apache.log4j.Logger;

/**
 * Runs the discovery of the discovery schedule, on behalf of no client (SystemStatus's virtual
 * client), so editing locks report it as the periodical one.
 */
public class PeriodicalDiscovery implements PeriodicalDiscoveryMBean {
	private static final Logger _logger = Logger.getLogger(PeriodicalDiscovery.class.getName());

	public void discover(Integer option) {
		_logger.info("periodical discovery, schedule " + option);
		Discovery.getInstance().discover(SystemStatus.VIRTUALCLIENT);
	}
}
