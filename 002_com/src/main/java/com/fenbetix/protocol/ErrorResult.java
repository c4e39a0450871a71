/*
 * Wraps a failure as a Message of type -99999, holding the exception, a text that callers may
 * replace, and a numeric code that stays -1 until set.
 */
package com.fenbetix.protocol;

public class ErrorResult implements Message {
	Exception _error;
	String _msg;

	int _errorCode = -1;

	public ErrorResult(Exception error) {
		this(error, null);
	}

	public ErrorResult(Exception error, String msg) {
		_error = error;
		_msg = msg;
	}

	public Exception getException() {
		return _error;
	}

	public String getErrorString() {
		return _msg;
	}

	public void setErrorString(String msg) {
		_msg = msg;
	}

	public int getErrorCode() {
		return _errorCode;
	}

	public void setErrorCode(int errCode) {
		_errorCode = errCode;
	}

	@Override
	public int getType() {
		return -99999;
	}

	public final static int TIMEOUT_ERROR = 1;
}
