/*
 * An ErrorResult with no exception and the code TIMEOUT_ERROR that records which request ID timed
 * out.
 */
package com.fenbetix.protocol;

public class RequestTimeout extends ErrorResult {
	private int _reqID;

	public RequestTimeout(int requestID) {
		super(null);
		_errorCode = TIMEOUT_ERROR;
		_reqID = requestID;
	}

	public int getRequestID() {
		return _reqID;
	}
}
