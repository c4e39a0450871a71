package com.nornero.performance;

import com.bratavik.server.util.ServerBundle;

/**
 * Gets the error code for an error message.
 */
public class ErrorCodeBundle {

	/**
	 * Delegates the message lookup to ServerBundle.
	 */
	public static long getErrorCode(String message) {
		return ServerBundle.getParsedMessage(message);
	}
}
