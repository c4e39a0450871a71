/*
 * Management interface exposing one discovery call that takes an Integer option.
 */
package com.bratavik.server.discovery;

public interface PeriodicalDiscoveryMBean {
	/**
     * Do periodical discovery.
     */
    public void discover(Integer option);
}
