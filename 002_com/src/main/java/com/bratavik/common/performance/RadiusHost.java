/*
 * Supplies RemoteProtocolHost with the RADIUS protocol id, looked up once from MonitorHelper at
 * class initialization.
 */
package com.bratavik.common.performance;

public class RadiusHost extends RemoteProtocolHost {
	public static final String RADIUS = "RADIUS";
	public static final int RADIUS_ID = MonitorHelper.getConstantId(RADIUS);
	
	@Override
	protected int getProtocolId() {
		return RADIUS_ID;
	}
}
