/*
 * Serializable wrapper for a call's return value and an optional error message. TRUE and FALSE are
 * single shared instances, so calling their setters would change them for every holder.
 */
package com.bratavik.common.util;

import java.io.Serializable;

public class RmiResponse implements Serializable {
	public final static RmiResponse TRUE = new RmiResponse(Boolean.TRUE);
	public final static RmiResponse FALSE = new RmiResponse(Boolean.FALSE);

	private Serializable _value;
	private String _errorMessage;

	public RmiResponse() {
		super();
	}

	public RmiResponse(Serializable value) {
		super();
		_value = value;
	}

	public RmiResponse(Serializable value, String errorMessage) {
		super();
		_value = value;
		_errorMessage = errorMessage;
	}

	public Object getValue() {
		return _value;
	}

	// also takes the List the SQL helpers build; it must be a serializable one
	public void setValue(Object value) {
		// A value that is not Serializable fails here with ClassCastException rather than later at
		// serialization; null passes the cast.
		this._value = (Serializable) value;
	}

	public String getErrorMessage() {
		return _errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this._errorMessage = errorMessage;
	}
}
