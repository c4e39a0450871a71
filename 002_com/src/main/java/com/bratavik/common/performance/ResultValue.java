/*
 * Carries one measured result: its result type, the raw value, a state code that the is-methods
 * read, a threshold state, an error or unknown message, and three flags for dynamic error, before
 * alarm and no threshold. Each of these is a plain field, and none is derived from another.
 */
package com.bratavik.common.performance;

import java.io.Serializable;

/**
 * Value object for storing result parameters.
 */
public class ResultValue implements Serializable {
	private int _resultType;
	private Object _value;

    private String _errorCodeState;
	private String _message;
    /**
     * Defaults to "N" until setThresholdState replaces it. The result state itself has no default
     * and stays null until it is set.
     */
    private String  _thresholdState = "N";

	private boolean _isDynamic;
	
	private boolean _isBeforeAlarm;
	
	private boolean _isNoThreshold;

	public ResultValue() {}

	/**
	 * Leaves the message null and the dynamic flag false.
	 */
	public ResultValue(int resultType, String state, Object value) {
        this(resultType, state, value, null, false);
	}

	public ResultValue(int resultType, String state, Object value, String message, boolean isDynamic) {
		_resultType = resultType;
		_errorCodeState = state;
        _message = message;
		_value = value;
        _isDynamic = isDynamic;
	}
	
	/**
	 * Set whether the result has no threshold 
	 * configured for its ResultType.
	 */
	public void setNoThreshold(boolean isNoThreshold) {
		_isNoThreshold = isNoThreshold;
	}
	
	public boolean isNoThreshold() {
		return _isNoThreshold;
	}

	public void setResultType(int resultType) {
		_resultType = resultType;
	}

	public int getResultType() {
		return _resultType;
	}

	public void setResultState(String stateCode) {
		_errorCodeState = stateCode;
	}

	public String getResultState() {
		return _errorCodeState;
	}

	public void setValue(Object value) {
		_value = value;
	}

	public Object getValue() {
		return _value;
	}

	/**
	 * The comparison ignores case, so "u" also counts. A null state makes this check and the two
	 * below all return false, because the literal is the receiver of equalsIgnoreCase.
	 */
	public boolean isUnknown() {
		return "U".equalsIgnoreCase(_errorCodeState);
	}

	public boolean isError() {
		return "E".equalsIgnoreCase(_errorCodeState);
	}

	public boolean isNormal() {
		return "N".equalsIgnoreCase(_errorCodeState);
	}

	public void setThresholdState(String state) {
		_thresholdState = state;
	}

    public String getThresholdState() {
        return _thresholdState;
    }

	public void setErrorUnknownMessage(String message) {
        _message = message;
    }

	public String getErrorUnknownMessage() {
        return _message;	       
    }
	
	/**
	 * Set whether the result is before configured alarm level.
	 */
	public void setBeforeAlarm(boolean bAlarm){
		_isBeforeAlarm = bAlarm;
	}
	
	public boolean isBeforeAlarm(){
		return _isBeforeAlarm;
	}

	
	public void setDynamicError(boolean isDynamic) {
        _isDynamic = isDynamic;
	}
	
	public boolean isDynamicError() {
        return _isDynamic;
	}
}
