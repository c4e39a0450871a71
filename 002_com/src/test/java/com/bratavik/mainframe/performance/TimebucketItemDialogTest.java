package com.bratavik.mainframe.performance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.performance.TimebucketItem;

/** Adding items to a time bucket through its item dialog. Needs DISPLAY=:99. */
class TimebucketItemDialogTest
{
	private final Timebucket bucket = new Timebucket("working hours");
	private final ReadOnlyTableModel rows = new ReadOnlyTableModel(null, new String[] { "start", "end" });

	/** Fills the dialog's fields in their order (start hour, start minute, end hour, end minute) and presses OK. */
	private List<String> add(int startDay, int endDay, String... times) throws Exception
	{
		return OptionPanes.closing(() -> {
			TimebucketItemDialog d = new TimebucketItemDialog(null, "item", false, bucket, rows, -1);
			List<JTextField> fields = Screens.all(d.getContentPane(), JTextField.class);
			for (int i = 0; i < times.length; i++) {
				fields.get(i).setText(times[i]);
			}
			List<javax.swing.JComboBox> days = Screens.all(d.getContentPane(), javax.swing.JComboBox.class);
			days.get(0).setSelectedIndex(startDay);
			days.get(1).setSelectedIndex(endDay);
			d.okDialog();
			d.dispose();
		});
	}

	@Test
	void anItemIsAddedToTheBucketAndItsRow() throws Exception
	{
		assertEquals(List.of(), add(1, 5, "8", "0", "18", "30"));

		assertEquals(1, bucket.getTimebucketItemListSize());
		TimebucketItem item = bucket.getTimebucketItem(0);
		assertEquals(2, item.getStartDayId(), "Monday");
		assertEquals(8 * 3600, item.getStartTime());
		assertEquals(6, item.getEndDayId());
		assertEquals(18 * 3600 + 30 * 60, item.getEndTime());
		assertEquals(DialogConstants.MONDAY + ", 08:00", rows.getValueAt(0, 0));
		assertEquals(DialogConstants.FRIDAY + ", 18:30", rows.getValueAt(0, 1));
	}

	@Test
	void badTimesOverlapsAndReversedRangesAreRefused() throws Exception
	{
		add(1, 5, "8", "0", "18", "0");

		assertEquals(List.of(DialogConstants.LABEL_HOUR + " " + DialogConstants.MESSAGE_HOUR), add(6, 6, "25", "0", "12", "0"));
		assertEquals(List.of(DialogConstants.LABEL_MINUTE + " " + DialogConstants.MESSAGE_MINUTE), add(6, 6, "9", "60", "12", "0"));
		assertEquals(List.of(DialogConstants.MESSAGE_START_END), add(6, 6, "12", "0", "9", "0"));
		assertEquals(List.of(DialogConstants.MESSAGE_TIMEBUCKET_LAP), add(5, 6, "18", "0", "12", "0"), "ends meet at Friday 18:00");
		assertEquals(1, bucket.getTimebucketItemListSize());
		assertEquals(1, rows.getRowCount());
	}
}
