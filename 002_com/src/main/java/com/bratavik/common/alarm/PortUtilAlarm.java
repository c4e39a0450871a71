/*
 * Alarm for port utilization, carrying the measured figure beside the usual alarm fields. Its text
 * form adds the start time and utilization to the bean and address.
 */
package com.bratavik.common.alarm;

import com.bratavik.server.msp.Command;

public class PortUtilAlarm extends Alarm {

	private double _portUtilization;

	public PortUtilAlarm(String customerID, String beanID, long startTime) {
		// The address is left null, so BeanAlarms.addUtilAlarm would throw NullPointerException
		// for such an alarm because its Hashtable rejects null keys.
		this(customerID, beanID, null, startTime);
	}

	public PortUtilAlarm(String customerID, String beanID, String ip, long startTime) {
		super(customerID, beanID, ip, startTime);
	}

	public double getPortUtilization() {
		return _portUtilization;
	}

	public void setPortUtilization(double portUtilization) {
		_portUtilization = portUtilization;
	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		int[] sentinel = Alarm.getSentinel();
		b.append(super.toString());
		b.append(", time = ").append(this.getStartTime());
		b.append(", util = ").append(_portUtilization);
		int[] sentinel1 = sentinel;
		String s = b.toString();
		if (Command.getCachedIds() != null) {
			Alarm.setSentinel(new int[5]);
		}
		return s;
	}
}
