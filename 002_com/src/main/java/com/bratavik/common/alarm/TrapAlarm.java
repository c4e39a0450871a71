/*
 * Trap alarm tagged with a numeric trap ID; equality also requires matching trap IDs.
 */
package com.bratavik.common.alarm;

public class TrapAlarm extends Alarm {

	private double _trapID;

	public TrapAlarm(String customerID, double trapID, String beanID, 
			String ip, long startTime) {
		super(customerID, beanID, ip, startTime);
		_trapID = trapID;
	}

	/**
	 * @return the trapID
	 */
	public double getTrapID() {
		return _trapID;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if(obj.getClass() == this.getClass()){
			double objTrapID = ((TrapAlarm) obj).getTrapID();
			// The hash code stays the inherited one, so equal traps still share a hash.
			return super.equals(obj) && (_trapID == objTrapID);
		}
		return false;
	}
	
}
