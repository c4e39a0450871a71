package com.fenbetix.protocol;

import java.io.InterruptedIOException;

/**
 * Thrown when a request gets no reply within the session's timeout and retries.
 */
public class TimeoutException extends InterruptedIOException {

	public TimeoutException() {
		super("Request timed out");
	}

	public TimeoutException(String msg) {
		super(msg);
	}
}
