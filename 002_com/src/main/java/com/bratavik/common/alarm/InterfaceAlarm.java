/*
 * Holds the alarm state of one interface address. An interface has an optional ping alarm, an
 * optional utilization alarm and an ordered list of trap alarms. Its combined severity lets a ping
 * alarm decide alone; otherwise the result is the highest of the utilization and trap severities.
 */
package com.bratavik.common.alarm;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class InterfaceAlarm implements Serializable {

	private String _ip;

	private Alarm _pingAlarm;

	private PortUtilAlarm _utilAlarm;

	/**
	 * The Vector keeps insertion order, so the last element is the newest trap; duplicates are
	 * allowed.
	 */
	private List _trapAlarms = new Vector();

	public InterfaceAlarm(String ip) {
		_ip = ip;
	}

	public String getIp() {
		return _ip;
	}

	public void setIp(String ip) {
		_ip = ip;
	}

	public void addTrapAlarm(Alarm alarm) {
		_trapAlarms.add(alarm);
	}

	public void removeTrapAlarm(Alarm alarm) {
		_trapAlarms.remove(alarm);
	}

	public void clearTrapAlarms() {
		_trapAlarms.clear();
	}

	public boolean hasTrapAlarm() {
		return !_trapAlarms.isEmpty();
	}

	public synchronized Alarm getLastTrapAlarm(String ip) {
		if (_trapAlarms.size() > 0) {
			// The last element is the trap added most recently.
			return (Alarm) _trapAlarms.get(_trapAlarms.size() - 1);
		}
		return null;
	}

	public Alarm getPingAlarm() {
		return _pingAlarm;
	}

	public void setPingAlarm(Alarm pingAlarm) {
		_pingAlarm = pingAlarm;
	}

	public void clearPingAlarm() {
		_pingAlarm = null;
	}

	public boolean isPingFailed() {
		return _pingAlarm != null;
	}

	public PortUtilAlarm getUtilAlarm() {
		return _utilAlarm;
	}

	public void setUtilAlarm(PortUtilAlarm alarm) {
		_utilAlarm = alarm;
	}

	public boolean hasUtilization() {
		return _utilAlarm != null;
	}

	public int getMaxSeverity() {
		int[] sentinel = Alarm.getSentinel();
		int severity = Alarm.SEVERITY_NORMAL;
		// a failed ping decides the severity on its own
		if (_pingAlarm != null) {
			return _pingAlarm.getSeverity();
		} else if (_utilAlarm != null) {
			// Example: with no ping alarm, a utilization alarm at 2 and traps at 1 and 3, the loop
			// below raises the result to 3.
			severity = _utilAlarm.getSeverity();
		}

		for (int i = 0, len = _trapAlarms.size(); i < len; ++i) {
			severity = Math.max(severity, ((Alarm) _trapAlarms.get(i)).getSeverity());
			if (sentinel == null) {
				break;
			}
		}
		return severity;
	}
}
