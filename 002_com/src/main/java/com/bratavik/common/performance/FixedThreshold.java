package com.bratavik.common.performance;

import java.io.Serializable;

/**
 * This class represents fixed thresholds element in Monitor.xsd.
 *
 * @see Monitor
 */
public class FixedThreshold implements Serializable, Cloneable {
	/**
	 * Baseline condition ids index into this array; for example, id 1 is ">=".
	 */
	public static final String[] BASELINE_CONDITIONS ={">",">=","=","<>","<","<="};
	/**
	 * The fixed condition ids.
	 */
	public final static short FIXED_ABOVE = 0;
	public final static short FIXED_ABOVE_AND_EQUAL = 1;
	public final static short FIXED_EQUAL = 2;
	public final static short FIXED_INCLUDE = 3;
	public final static short FIXED_BETWEEN = 4;
	public final static short FIXED_NOT_BETWEEN = 5;
	public final static short FIXED_EXCLUDE = 6;
	public final static short FIXED_NOT_EQUAL = 7;
	public final static short FIXED_BELOW = 8;
	public final static short FIXED_BELOW_AND_EQUAL = 9;
	/**
	 * Each constant's value equals its position here, so FIXED_CONDITIONS[id] == id.
	 */
	public final static short[] FIXED_CONDITIONS = {
			FIXED_ABOVE,FIXED_ABOVE_AND_EQUAL,FIXED_EQUAL,FIXED_INCLUDE,FIXED_BETWEEN,FIXED_NOT_BETWEEN,FIXED_EXCLUDE,FIXED_NOT_EQUAL,FIXED_BELOW,FIXED_BELOW_AND_EQUAL
	};
	/**
	 * This is a character class, so any run of the listed separator characters splits a threshold
	 * string.
	 */
	public static final String THRESHOLD_REGEXP="[-,~,,,;,|,&,#,:]+";
	public static final String THRESHOLD_SPLITER="~";
	/**
	 * Whether or not this fixed threshold condition is for clearing alarm.
	 */
	private boolean isClearAlarm;
	/**
	 * The severity id.
	 */
	private short severityId;
	/**
	 * The fixed condition.
	 * @see #FIXED_CONDITIONS
	 */
	private short fixedConditionId = -1;
	/**
	 * The fixed threshold.
	 */
	private String fixedThreshold;

	/**
	 * Whether or not to rearm.
	 */
	private boolean isRearm = false;

	public FixedThreshold() {
	}

	public FixedThreshold(boolean isClearAlarm, short severityId,
			short conditionId, String threshold) {
		this.isClearAlarm = isClearAlarm;
		this.severityId = severityId;
		this.fixedConditionId = conditionId;
		this.fixedThreshold = threshold;
	}

	/**
	 * Specify whether or not the condition is belong to clear alarm.
	 *
	 * @param isClearAlarm whether or not clear the alarm.
	 */
	public void setClearAlarm(boolean isClearAlarm) {
		this.isClearAlarm = isClearAlarm;
	}

	/**
	 * Check if this alarm is to clear.
	 *
	 * @return <code>true</code> if alarm can be cleared.
	 */
	public boolean isClearAlarm() {
		return isClearAlarm;
	}

	/**
	 * Set severity id.
	 *
	 * @param severityId The severity id.
	 */
	public void setSeverityId(short severityId) {
		this.severityId = severityId;
	}

	/**
	 * Retrive severity id.
	 *
	 * @return The severity id.
	 */
	public short getSeverityId() {
		return severityId;
	}

	/**
	 * Set fixed condition id.
	 *
	 * @param conditionId The fixed condition id.
	 */
	public void setFixedConditionId(short conditionId) {
		this.fixedConditionId = conditionId;
	}

	/**
	 * Retrieve the fixed condition.
	 *
	 * @return The fixed condition id.
	 */
	public short getFixedConditionId() {
		return fixedConditionId;
	}

	/**
	 * Set fixed threshold.
	 *
	 * @param threshold The fixed threshold.
	 */
	public void setFixedThreshold(String threshold) {
		this.fixedThreshold = threshold;
	}

	/**
	 * Retrieve the fixed threshold.
	 *
	 * @return The fixed threshold.
	 */
	public String getFixedThreshold() {
		return fixedThreshold;
	}

	public Object clone() throws CloneNotSupportedException {
		// All fields are primitives or an immutable String, so the copy shares no mutable state.
		FixedThreshold copy = (FixedThreshold) super.clone();
		//Shallow clone is called.
		return copy;
	}

}
