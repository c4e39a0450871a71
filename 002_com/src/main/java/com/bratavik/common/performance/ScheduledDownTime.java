/*
 * Describes one downtime window as a start time, an end time and an on/off flag; the time check is
 * its only logic.
 */
package com.bratavik.common.performance;

import java.io.Serializable;

/**
 * A class to keep a Scheduled Downtime value object.
 */
public class ScheduledDownTime implements Serializable {
	
	private boolean _enabled = false;
	private long _from = 0;
	private long _to = 0;
	
	public ScheduledDownTime() {}
	
	public ScheduledDownTime(long from, long to, boolean enabled) {
		_from = from;
		_to = to;
		_enabled = enabled;
	}
	
	public boolean isEnabled() {
		return _enabled;
	}
	
	public long getStartTime() {
		return _from;
	}
	
	public long getEndTime() {
		return _to;
	}
	
	/**
	 * Both ends are inclusive: with _from 100 and _to 200, the times 100 and 200 match but 201
	 * does not. A disabled window, or one with _from greater than _to, never matches.
	 */
	public boolean isDuringScheduledDownTime(long time) {
		return _enabled && time >= _from && time <=_to;
	}
	
	public void setStartTime(long startTime) {
		_from = startTime;
	}
	
	public void setEndTime(long endTime) {
		_to = endTime;
	}
	
	public void setEnabled(boolean enabled) {
		_enabled = enabled;
	}
}
