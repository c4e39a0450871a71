package com.fenbetix.app.mibbrowser.watch;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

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

	@Test
	void deletingTheShownRowUnderAFilterRemovesThatWatch() {
		// three results, the middle one in alarm, and the table showing only the warnings
		WatchTableModel model = new WatchTableModel();
		for (int id = 1; id <= 3; id++) {
			WatchResult result = new WatchResult();
			result.setID(id);
			result.setValueStatusCode(id == 2 ? WatchConstants.ALARM_VALUES : WatchConstants.NORMAL_VALUES);
			model.addItem(result);
		}
		model.setShowValuesCode(WatchConstants.SHOW_WARNING_VALUES);
		model.generatePartialWatchItemList();

		assertArrayEquals(new int[] {2}, WatchTableHelper.removeMultiRow(model, new int[] {0}));
		assertEquals(0, model.getRowCount());
		List<Integer> left = new ArrayList<>();
		for (Object result : model.getWatchItemList())
			left.add(((WatchResult) result).getID());
		assertEquals(List.of(1, 3), left);
	}
}
