/*
 * Records the threshold outcome for one scheduled host and result type: a severity, whether the
 * alarm is cleared, and a breaks count. Every field is a plain value with no checks.
 */
package com.bratavik.common.performance;

import java.io.Serializable;

/**
 * A class to save a threshold result value object.
 */
public class ThresholdResult implements Serializable {
	
	/**
	 * Named short markers that this class never uses itself, so their meaning is set by the code
	 * that reads them.
	 */
	public static final short SENT_ALARM = -2;
	public static final short RESET = 0;

	private long _scheduleHostId;
	
	private int _resultTypeId;
	
	private boolean _isClearAlarm = false;
	
	private short _severityId;
	
	/**
	 * Held as a short, so the count cannot exceed 32767.
	 */
	private short _breaksCount;

	public ThresholdResult() {
	}

	public ThresholdResult(long scheduleHostId, int resultTypeId, boolean isClearAlarm, short severityId, short breaksCount) {
		_scheduleHostId = scheduleHostId;
		_resultTypeId = resultTypeId;
		_isClearAlarm = isClearAlarm;
		_severityId = severityId;
		_breaksCount = breaksCount;
	}

	public void setScheduleHostId(long id) {
		_scheduleHostId = id;
	}

	public long getScheduleHostId() {
		return _scheduleHostId;
	}

	public void setResultTypeId(int id) {
		_resultTypeId = id;
	}

	public int getResultTypeId() {
		return _resultTypeId;
	}

	public void setClearAlarm(boolean isAlarm) {
		_isClearAlarm = isAlarm;
	}

	public boolean isClearAlarm() {
		return _isClearAlarm;
	}
	
	public void setSeverityId(short severityId) {
		_severityId = severityId;
	}
	
	public short getSeverityId() {
		return _severityId;
	}

	public void setBreaksCount(short breaksCount) {
		_breaksCount = breaksCount;
	}
	
	public short getBreaksCount() {
		return _breaksCount;
	}
}
