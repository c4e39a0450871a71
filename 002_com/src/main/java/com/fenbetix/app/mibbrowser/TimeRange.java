/*
 * Tracks the last two timestamps: each update moves the previous end into the start, and
 * getInterval returns end minus start.
 */
package com.fenbetix.app.mibbrowser;

class TimeRange {

	private long _t1;
	private long _t2 = Long.MAX_VALUE;

	public TimeRange(long t1) {
		_t1 = t1;
	}

	public void update(long t2) {
		if (_t1 >= _t2) {
			throw new IllegalArgumentException("t2 = "+ _t2+ " should be later than t1 = "+ _t1);
		}
		if (_t2 != Long.MAX_VALUE) {
			_t1 = _t2;
		}
		_t2 = t2;
	}

	public long getInterval() {
		return _t2 - _t1;
	}
}
