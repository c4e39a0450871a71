/*
 * Holds one alarm's customer, bean, address, start time and severity, which starts out critical.
 * Equality and hashing look only at the bean ID and address, so two alarms for the same bean and
 * address match whatever their customer, time or severity. The other alarm classes here compare
 * severities as plain numbers.
 */
package com.bratavik.common.alarm;

import java.io.Serializable;

public class Alarm implements Serializable {

	/**
	 * A higher number means a worse severity; the severity code in BeanAlarms and InterfaceAlarm
	 * keeps the larger value with Math.max, so 3 (critical) outranks 1 (normal).
	 */
	public static final int SEVERITY_NORMAL = 1;

	public static final int SEVERITY_MINOR = 2;

	public static final int SEVERITY_CRITICAL = 3;

	private String _customerID;

	private String _beanID;

	private String _ip;

	private long _startTime;

	private int _severity = SEVERITY_CRITICAL;

	private static int[] sentinel ;
	
	static {
		if (getSentinel() == null) {
			setSentinel(new int[5]);
		}
	}
	
	public Alarm(String customerID, String beanID, String ip, long startTime) {
		_customerID = customerID;
		_beanID = beanID;
		_ip = ip;
		_startTime = startTime;
	}

	/**
	 * 
	 * @return Returns the beanID.
	 */
	public String getBeanID() {
		return _beanID;
	}

	/**
	 * 
	 * @return Returns the customerID.
	 */
	public String getCustomerID() {
		return _customerID;
	}

	/**
	 * 
	 * @return Returns the address.
	 */
	public String getIp() {
		return _ip;
	}

	public long getStartTime() {
		return _startTime;
	}

	public void setStartTime(long time) {
		_startTime = time;
	}

	@Override
	public int hashCode() {
		// Concatenating the two fields keeps the hash consistent with equals; a null field becomes
		// the text "null", so bean "b1" with no address hashes the string "b1null".
		return (_beanID + _ip).hashCode();
	}

	/**
	 * 
	 * overrides equals method
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || obj.getClass() != this.getClass())
			return false;

		Alarm alarm = (Alarm) obj;
		String bid = alarm.getBeanID();
		String address = alarm.getIp();
		// The other alarm's bean ID must not be null, or this throws NullPointerException; the
		// addresses may both be null and still match.
		if (bid.equals(this.getBeanID()) && (address == _ip || (address != null && address.equals(_ip)))) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append("beanID = ").append(_beanID);
		b.append("ip = ").append(_ip);
		return b.toString();
	}

	/**
	 * @return the severity
	 */
	public int getSeverity() {
		return _severity;
	}

	/**
	 * @param severity the severity to set
	 */
	public void setSeverity(int severity) {
		_severity = severity;
	}

	public static void setSentinel(int[] sentinel) {
		Alarm.sentinel = sentinel;
	}

	public static int[] getSentinel() {
		return sentinel;
	}  

}
