package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.VarBindContainer;

import java.io.Serializable;
import java.util.Date;

/**
 * A trap as the receiver keeps it: the trap itself, its source, the time it came and the severity
 * and description a trap rule gave it. The daemon sends it to browsers serialized.
 */
public class ReceivedTrap implements Serializable {
	private VarBindContainer _trap;
	private String _ipAddress;
	private long _time = System.currentTimeMillis();
	private int _severity;
	private String _description;
	private boolean _noAction;

	public ReceivedTrap(VarBindContainer trap) {
		_trap = trap;
	}

	public VarBindContainer getTrap() {
		return _trap;
	}

	public void setTrap(VarBindContainer trap) {
		_trap = trap;
	}

	public String getIpAddress() {
		return _ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		_ipAddress = ipAddress;
	}

	public long getTime() {
		return _time;
	}

	public void setTime(Date time) {
		_time = time.getTime();
	}

	public int getSeverity() {
		return _severity;
	}

	public void setSeverity(int severity) {
		_severity = severity;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		_description = description;
	}

	/** True for traps read back from the history: they are listed, but trigger no actions. */
	public boolean isNoAction() {
		return _noAction;
	}

	public void setNoAction(boolean noAction) {
		_noAction = noAction;
	}
}
