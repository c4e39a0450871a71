package com.bratavik.server.performance;

/**
 * This class holds a double value and the constants
 * used for content match alarm and rearm states.
 * 
 */
public class DoubleValue {
	
	/**
	 * These negative values are used to signal content match alarm and rearm states.
	 */
	public static final double CONTENT_MATCH_ALARM = -2.012;
	public static final double CONTENT_MATCH_REARM = -1.012;

	double value;
	
	public DoubleValue(double value) {
		this.value = value;
	}

}
