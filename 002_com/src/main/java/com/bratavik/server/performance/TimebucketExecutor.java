/*
 * Stores the run time that callers set for subclasses and gives each of them a logger named after
 * its concrete class.
 */
package com.bratavik.server.performance;

import org.apache.log4j.Logger;

public abstract class TimebucketExecutor implements ITimebucketExecutor {

	protected Logger _logger = Logger.getLogger(this.getClass().getName());
	private long _runDateTime;

	@Override
	public void setRunDateTime(long runDateTime) {
		_runDateTime = runDateTime;
	}

	@Override
	public long getRunDateTime() {
		return _runDateTime;
	}

}
