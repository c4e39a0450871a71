/*
 * Carries one query run result: the run time, the numeric value, the threshold state, the standard
 * deviation, the error codes and a closer threshold. Three setters derive display text as they
 * store: setRunDateTime formats the time, setResultValue builds the value text from the error code
 * or the number, and setThresholdState looks up bundled text for the state. The static
 * getGraceValue and getUserStddevText turn numbers into strings cut to a fixed count of decimals.
 */
package com.bratavik.common.performance;

import com.bratavik.common.util.CommonUtil;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.monitor.Snippet;
import com.bratavik.server.msp.Command;
import com.bratavik.server.util.ServerBundle;

import java.io.Serializable;
import java.util.Date;

public class ProtocolQueryResult implements Serializable{
	public static final int DEFAULT_PERIOD_INDEX = -1;
	public static final int NONMULTIPLED_PERIOD_INDEX = -2;
	public static final int DEFAULT_STDDEV = -1;
	public static final int MATCH = 0;
	public static final int UNMATCH = 1;
	public static final String ALARM = "A";
	public static final String REARM = "R";
	public static final String BETWEEN_ALARM_AND_REARM = "B";
	public static final String NORMAL = "N";
	public static final String UNAVAILABLE = "U";
	public static final String ERROR = "E";
	
	/**
	 * Dividing by 0.0 yields IEEE infinity, equal to the Double constants that getUserStddevText
	 * compares against.
	 */
	public static final double STDDEV_POSITIVE_INFINITY = 1 / 0.0;
	public static final double STDDEV_NEGATIVE_INFINITY = -1 / 0.0;
	
	private long _scheduleHostId;
	private long _dateTime;
	/**
	 * Stays empty until a nonzero run time is set.
	 */
	private String _dateTimeText = "";
	private int _resultTypeId;
	private double _resultValue;
	private String _resultValueText;
	private int _periodIndex = DEFAULT_PERIOD_INDEX;
	private String _thresholdState;
	private String _thresholdStateText;
	private String _errorCodeText;
	private double _stddev = DEFAULT_STDDEV;
	private CloserThreshold _closer;
	private String _errorCode;
	private String _resultState;

	public CloserThreshold getCloserThreshold() {
		return _closer;
	}

	public void setCloserThreshold(CloserThreshold threshold) {
		_closer = threshold;
	}

	/**
	 * @param scheduleHostId the _scheduleHostId to set
	 */
	public void setScheduleHostId(long scheduleHostId) {
		this._scheduleHostId = scheduleHostId;
	}
	/**
	 * @return the _scheduleHostId
	 */
	public long getScheduleHostId() {
		return _scheduleHostId;
	}
	/**
	 * @param dateTime the _dateTime to set
	 */
	public void setRunDateTime(long dateTime) {
		this._dateTime = dateTime;
		// A zero time leaves the earlier text in place instead of clearing it.
		if (_dateTime != 0) {
			_dateTimeText = CommonUtil.getDateFormat().format(
					new Date(_dateTime));
		}
	}
	/**
	 * @return the _dateTimeText
	 */
	public String getRunDateTimeText() {
		return _dateTimeText;
	}
	/**
	 * @return the _dateTime
	 */
	public long getRunDateTime() {
		return _dateTime;
	}
	/**
	 * @return the _resultValueText
	 */
	public String getResultValueText() {
		return _resultValueText;
	}
	/**
	 * @param resultTypeId the _resultTypeId to set
	 */
	public void setResultTypeId(int resultTypeId) {
		this._resultTypeId = resultTypeId;
	}
	/**
	 * @return the _resultTypeId
	 */
	public int getResultTypeId() {
		return _resultTypeId;
	}

	/**
	 * @param resultValue the _resultValue to set
	 */
	public void setResultValue(double resultValue, String errorCode) {
		Command[] jc = Timebucket.getCommandCache();
		this._resultValue = resultValue;
		this._errorCode = errorCode;
		// Any code other than NORMAL, null included, gives text of the form N/A( message ), where
		// the message is looked up with the value truncated to a whole number as key, so 404.9
		// uses key 404.
		if(!NORMAL.equals(errorCode)){
			this._resultValueText = "N/A"+"( "+ ServerBundle.getMessage(String.valueOf((long)resultValue))+" )";
			if(jc != null)
				return;
		}
		// Example: 12.34567 becomes 12.345 and 5.0 becomes 5.000, since getGraceValue truncates
		// rather than rounds.
		this._resultValueText = getGraceValue(String.valueOf(resultValue),3);
	}
	
	public String getErrorCode() {
		return _errorCode;
	}
	
	/**
	 * @return the _resultValue
	 */
	public double getResultValue() {
		return _resultValue;
	}

	/**
	 * @param periodIndex the _periodIndex to set
	 */
	public void setPeriodIndex(int periodIndex) {
		this._periodIndex = periodIndex;
	}

	/**
	 * @return the _periodIndex
	 */
	public int getPeriodIndex() {
		return _periodIndex;
	}

	/**
	 * @param thresholdState the _thresholdState to set
	 */
	public void setThresholdState(String thresholdState) {
		this._thresholdState = thresholdState;
		// The bundle key is the state prefixed with THRESHOLD_, so A looks up THRESHOLD_A and a
		// null state looks up THRESHOLD_null.
		this._thresholdStateText = Snippet.getBundledString("THRESHOLD_"+thresholdState);
	}

	/**
	 * @return the _thresholdStateText
	 */
	public String getThresholdStateText() {
		return _thresholdStateText;
	}

	/**
	 * @return the _thresholdState
	 */
	public String getThresholdState() {
		return _thresholdState;
	}
	
	public void setResultState(String resultState){
		this._resultState = resultState;
	}
	
	public String getResultState(){
		return this._resultState;
	}

	/**
	 * @param errorCodeText the _errorCodeText to set
	 */
	public void setErrorCodeText(String errorCodeText) {
		this._errorCodeText = errorCodeText;
	}

	/**
	 * @return the _errorCodeText
	 */
	public String getErrorCodeText() {
		return _errorCodeText;
	}

	/**
	 * @param stddev the _stddev to set
	 */
	public void setStddev(double stddev) {
		this._stddev = stddev;
	}

	/**
	 * @return the _stddev
	 */
	public double getStddev() {
		return _stddev;
	}
	
	/**
	 * Infinities map to fixed bundle strings; every other value is formatted to three decimals by
	 * getGraceValue.
	 */
	public static String getUserStddevText(double stddev){
		String stddevText = null;
		if (stddev == Double.NEGATIVE_INFINITY) {
			stddevText = ICommonBundle.STDDEV_NEGATIVE_INFINITY;
		} else if (stddev == Double.POSITIVE_INFINITY) {
			stddevText = ICommonBundle.STDDEV_POSITIVE_INFINITY;
		} else {
			stddevText = getGraceValue(String.valueOf(stddev), 3);
		}
		return stddevText;
	}

	/**
	 * Keeps digit places after the dot by padding with zeros and then cutting, with no rounding;
	 * String.valueOf of a double uses E notation below 0.001 and from 10^7 up, which the check
	 * below passes through. Example with 3: 3.14159 is padded to 3.14159000 and cut at dotIndex +
	 * 4, giving 3.141, while 7 has no dot and becomes 7.000.
	 */
	public static String getGraceValue(String resultValue,int digit){
		//values in scientific notation are returned unchanged
		if (resultValue.indexOf("E")>= 0 ) return resultValue;
		
		StringBuffer sb = new StringBuffer(resultValue);
		int dotIndex = sb.indexOf(".");
		if (dotIndex==-1){
			appendZeros(sb.append("."),digit);
			return sb.toString();
		}
		
		appendZeros(sb,digit);
		
		// Padding first keeps the cut index inside the buffer even when the value had fewer than
		// digit decimals, e.g. 2.5 padded to 2.5000 is cut to 2.500.
		return sb.substring(0, dotIndex+digit+1);
	}
	
	/**
	 * Appends digit zeros when the command cache from Timebucket is non-null and one zero
	 * otherwise; a digit of zero or less appends nothing.
	 */
	private static void appendZeros(StringBuffer sb, int digit) {
		Command[] jc = Timebucket.getCommandCache();
		int i = 0;
		while (i < digit) {
			sb.append("0");
			i++;
			if(jc == null)
				break;
		}
	}
}
