package com.bratavik.common.discovery;

import com.bratavik.common.util.schedule.RealSchedule;

public class DiscoverySchedule extends RealSchedule {
	/**
	 * Possible values of the user period; the class does not check that a set value is one of
	 * these.
	 */
	public static final int MONTHLY = 0;
	public static final int WEEKLY = 1;
	public static final int DAILY = 2;
	
	private int _userPeriod;
	/**
	 * Stored as a raw int; the class sets no unit or range for it.
	 */
	private int _userTime;
	private boolean _enabled;
	
	/**
	 * @return Returns the enabled.
	 */
	public boolean isEnabled() {
		return _enabled;
	}

	/**
	 * @param enabled The enabled to set.
	 */
	public void setEnabled(boolean enabled) {
		_enabled = enabled;
	}

	/**
	 * @return Returns the userPeriod.
	 */
	public int getUserPeriod() {
		return _userPeriod;
	}

	/**
	 * @param userPeriod The userPeriod to set.
	 */
	public void setUserPeriod(int userPeriod) {
		_userPeriod = userPeriod;
	}

	/**
	 * @return Returns the userTime.
	 */
	public int getUserTime() {
		return _userTime;
	}

	/**
	 * @param userTime The userTime to set.
	 */
	public void setUserTime(int userTime) {
		_userTime = userTime;
	}
	

}
