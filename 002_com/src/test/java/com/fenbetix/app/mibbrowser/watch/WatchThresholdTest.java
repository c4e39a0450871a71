package com.fenbetix.app.mibbrowser.watch;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The threshold conditions describe the normal state: a value outside it puts a watch in alarm. */
class WatchThresholdTest {

	@Test
	void conditionsCompareNumbersRangesAndText() {
		assertFalse(WatchTableHelper.isAlarm("12", WatchConstants.HIGHER_CONDITION, "10"));
		assertTrue(WatchTableHelper.isAlarm("9", WatchConstants.HIGHER_CONDITION, "10"));
		assertFalse(WatchTableHelper.isAlarm("5", WatchConstants.BETWEEN_CONDITION, "1-5"));
		assertTrue(WatchTableHelper.isAlarm("3", WatchConstants.NOT_BETWEEN_CONDITION, "1-5"));
		assertTrue(WatchTableHelper.isAlarm("1", WatchConstants.BETWEEN_CONDITION, "-5-0"));
		assertTrue(WatchTableHelper.isAlarm("link down", WatchConstants.INCLUDE_CONDITION, "up"));
		assertTrue(WatchTableHelper.isAlarm("down", WatchConstants.NOT_EQUAL_CONDITION, "down"));
		assertFalse(WatchTableHelper.isAlarm("up", WatchConstants.LOWER_CONDITION, "3"), "text is not below a number");
		assertFalse(WatchTableHelper.isAlarm("99", WatchConstants.HIGHER_CONDITION, ""), "no threshold, no alarm");
	}
}
