package com.bratavik.server.util;

public final class SimpleIDGenerator {
	private int _count;

	/**
	 * Appends a counter in thousandths to the current millisecond time. The counter runs 1..1000
	 * and then wraps to 1, so at most 1000 distinct values fall within one millisecond.
	 */
	public synchronized double generateDouble() {
		if (_count >= 1000) {
			_count = 1;
		} else {
			_count++;
		}
		return System.currentTimeMillis() + _count * .001;
	}

	public synchronized String generateString() {
		return String.valueOf(generateDouble());
	}
}
