/*
 * Edits one item of a time bucket, a start and end day with hour and minute, sharing the
 * Timebucket and table model of the calling TimebucketDialog. With index -1 it offers 0:00 to
 * 23:59 on a fresh TargetFactory item; otherwise it loads the item at that index. On OK,
 * checkTimebucketItem validates the fields, the start-before-end order and overlap with other
 * items while filling the checked fields and row strings; setTimebucketItem copies them onto the
 * item, and operateTimebucketItem rewrites the row or appends row and item together.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.performance.TimebucketItem;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TimebucketItemDialog extends ConfirmDialog {

	private JComboBox _startDay;
	private JTextField _startHour;
	private JTextField _startMinute;
	private JComboBox _endDay;
	private JTextField _endHour;
	private JTextField _endMinute;

	/**
	 * Formatted start and end strings for the table row, built during validation.
	 */
	private String[] _columnData;
	/**
	 * Checked start and end times in seconds since midnight; the day ids below are 1-based.
	 */
	private int _checkedStartTime;
	private int _checkedEndTime;
	private short _checkedStartDayId;
	private short _checkedEndDayId;

	private Timebucket _timebucket;
	private TimebucketItem _timebucketItem;
	/**
	 * Index of the item being edited, or -1 for a new one; that index is skipped in the overlap
	 * check.
	 */
	private int _nonComparedIndex;
	private ReadOnlyTableModel _timebucketModel;

	public TimebucketItemDialog(final Dialog parent, final String title,
			final boolean modal, Timebucket timebucket,
			ReadOnlyTableModel model, int nonComparedIndex) {
		super(parent, title, modal);
		this.initTimebucketItem(timebucket, model, nonComparedIndex);
		initComponents();
		// Must follow initComponents because it writes into the combo boxes and text fields.
		this.initUserData();
	}

	private void initTimebucketItem(Timebucket timebucket,
			ReadOnlyTableModel model, int nonComparedIndex) {
		_timebucket = timebucket;
		_timebucketModel = model;
		_nonComparedIndex = nonComparedIndex;
	}

	private void initComponents() {

		final Container contentPane = getContentPane();
		setResizable(false);
		contentPane.add(this.getBodyPanel(), BorderLayout.CENTER);
		contentPane.add(this.getConfirmPanel(), BorderLayout.SOUTH);

		pack();
	}

	private JPanel getBodyPanel() {
		final FormLayout layout = new FormLayout(
				"l:p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p",
				"p,3dlu,p");
		final PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		final CellConstraints constraints = new CellConstraints();

		builder.addLabel(DialogConstants.LABEL_START_TIME, constraints.xy(1, 1));
		// Combo index i stands for day id i+1 throughout this dialog.
		_startDay = new JComboBox(DialogConstants.COMBOBOX_DAY);
		_startDay.setPreferredSize(DialogConstants.OPERATE_SIZE);
		builder.add(_startDay, constraints.xy(3, 1));

		_startHour = new JTextField("0");
		_startHour.setPreferredSize(DialogConstants.LONG_SIZE);
		builder.add(_startHour, constraints.xy(5, 1));
		builder.addLabel(DialogConstants.LABEL_HOUR, constraints.xy(7, 1));
		_startMinute = new JTextField("0");
		_startMinute.setPreferredSize(DialogConstants.LONG_SIZE);
		builder.add(_startMinute, constraints.xy(9, 1));
		builder
				.addLabel(DialogConstants.LABEL_MINUTE, constraints.xy(11, 1));

		builder.addLabel(DialogConstants.LABEL_END_TIME, constraints.xy(1, 3));
		_endDay = new JComboBox(DialogConstants.COMBOBOX_DAY);
		_endDay.setPreferredSize(DialogConstants.OPERATE_SIZE);
		builder.add(_endDay, constraints.xy(3, 3));

		_endHour = new JTextField("23");
		_endHour.setPreferredSize(DialogConstants.LONG_SIZE);
		builder.add(_endHour, constraints.xy(5, 3));

		builder.addLabel(DialogConstants.LABEL_HOUR, constraints.xy(7, 3));
		_endMinute = new JTextField("59");
		_endMinute.setPreferredSize(DialogConstants.LONG_SIZE);
		builder.add(_endMinute, constraints.xy(9, 3));
		builder.addLabel(DialogConstants.LABEL_MINUTE, constraints.xy(11, 3));

		return builder.getPanel();
	}

	private void initUserData() {
		if (_nonComparedIndex != -1) {
			_timebucketItem = _timebucket.getTimebucketItem(_nonComparedIndex);
			_startDay.setSelectedIndex(_timebucketItem.getStartDayId() - 1);
			int time = _timebucketItem.getStartTime();
			// Splits seconds into hour and minute; e.g. 45000 gives 12 and 30.
			int hour = time / 3600;
			_startHour.setText(String.valueOf(hour));
			int minute = time % 3600 / 60;
			_startMinute.setText(String.valueOf(minute));

			_endDay.setSelectedIndex(_timebucketItem.getEndDayId() - 1);
			time = _timebucketItem.getEndTime();

			hour = time / 3600;
			_endHour.setText(String.valueOf(hour));

			minute = time % 3600 / 60;
			_endMinute.setText(String.valueOf(minute));
		} else {
			_timebucketItem = TargetFactory.getTimebucketItem();
		}

	}

	protected void okDialog() {
		if (checkTimebucketItem()) {
			this.setTimebucketItem();
			this.operateTimebucketItem();
			this.dispose();
		}
	}

	private void operateTimebucketItem() {
		// The item fetched from the bucket at this index was updated in setTimebucketItem, so only
		// the table row is rewritten here.
		if (_nonComparedIndex != -1) {
			int columnCount = _timebucketModel.getColumnCount();
			for (int i = 0; i < columnCount; i++) {
				_timebucketModel.setValueAt(_columnData[i], _nonComparedIndex,
						i);
			}
		} else {
			// Row and item are appended together so their indices stay aligned.
			_timebucketModel.addRow(_columnData);
			_timebucket.addTimebucketItem(_timebucketItem);
		}
	}

	private void setTimebucketItem() {
		_timebucketItem.setStartDayId(_checkedStartDayId);
		_timebucketItem.setStartTime(_checkedStartTime);
		_timebucketItem.setEndDayId(_checkedEndDayId);
		_timebucketItem.setEndTime(_checkedEndTime);
	}

	private boolean checkTimebucketItem() {
		String text;
		Integer inputNumber;

		// Fields are checked in order; each validator returns an Integer or null, and the first
		// null leaves the dialog open.
		text = _startHour.getText();
		inputNumber = (Integer) SingletonValidator.checkAllDialog(this,
				DialogConstants.LABEL_HOUR, text, HourValidator.CLASS);
		if (inputNumber == null) {
			return false;
		}
		final int startHour = inputNumber.intValue();

		text = _startMinute.getText();
		inputNumber = (Integer) SingletonValidator.checkAllDialog(this,
				DialogConstants.LABEL_MINUTE, text, MinuteValidator.CLASS);
		if (inputNumber == null) {
			return false;
		}
		final int startMinute = inputNumber.intValue();

		text = _endHour.getText();
		inputNumber = (Integer) SingletonValidator.checkAllDialog(this,
				DialogConstants.LABEL_HOUR, text, HourValidator.CLASS);
		if (inputNumber == null) {
			return false;
		}
		final int endHour = inputNumber.intValue();

		text = _endMinute.getText();
		inputNumber = (Integer) SingletonValidator.checkAllDialog(this,
				DialogConstants.LABEL_MINUTE, text, MinuteValidator.CLASS);
		if (inputNumber == null) {
			return false;
		}
		final int endMinute = inputNumber.intValue();

		int startDayIndex = _startDay.getSelectedIndex();
		int endDayIndex = _endDay.getSelectedIndex();
		// Start must be strictly before end, compared by day index, then hour, then minute; e.g.
		// Mon 10:00 to Mon 10:00 is refused.
		if (startDayIndex > endDayIndex) {
			JOptionPane.showMessageDialog(this,
					DialogConstants.MESSAGE_START_END);
			return false;
		} else if ((startDayIndex == endDayIndex) && (startHour > endHour)) {
			JOptionPane.showMessageDialog(this,
					DialogConstants.MESSAGE_START_END);
			return false;
		} else if ((startDayIndex == endDayIndex) && (startHour == endHour)
				&& (startMinute >= endMinute)) {
			JOptionPane.showMessageDialog(this,
					DialogConstants.MESSAGE_START_END);
			return false;
		} else {

			// The checked fields must be filled before isLapped, since isItemLapped reads them;
			// the item itself is untouched until setTimebucketItem.
			_checkedStartDayId = (short) (startDayIndex + 1);
			_checkedEndDayId = (short) (endDayIndex + 1);
			_checkedStartTime = this.getTime(startHour, startMinute);
			_checkedEndTime = this.getTime(endHour, endMinute);

			String startTime = TimebucketFormatter.getTime((String) _startDay
					.getItemAt(startDayIndex), startHour, startMinute);
			String endTime = TimebucketFormatter.getTime((String) _endDay
					.getItemAt(endDayIndex), endHour, endMinute);
			_columnData = new String[] { startTime, endTime };

			if (this.isLapped()) {
				JOptionPane.showMessageDialog(this,
						DialogConstants.MESSAGE_TIMEBUCKET_LAP);
				return false;
			}
			return true;
		}
	}

	/**
	 * Seconds since midnight; e.g. 8 and 30 give 30600.
	 */
	private int getTime(int hour, int minute) {
		return (hour * 3600 + minute * 60);
	}

	/**
	 * Compares with every other item in the bucket; -1 never equals an index, so a new item is
	 * compared with all of them.
	 */
	private boolean isLapped() {
		for (int i = 0; i < _timebucket.getTimebucketItemListSize(); i++) {
			if (i != _nonComparedIndex
					&& this.isItemLapped(_timebucket.getTimebucketItem(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Ranges are disjoint only if this one ends strictly before the other starts or starts
	 * strictly after it ends, comparing day id first, then seconds. Touching ends count as
	 * overlap: ending Mon 10:00 against another starting Mon 10:00 returns true.
	 */
	private boolean isItemLapped(TimebucketItem item) {
		if ((_checkedEndDayId < item.getStartDayId())
				|| ((_checkedEndDayId == item.getStartDayId()) && (_checkedEndTime < item
						.getStartTime()))) {
			return false;
		}

		if ((_checkedStartDayId > item.getEndDayId())
				|| ((_checkedStartDayId == item.getEndDayId()) && (_checkedStartTime > item
						.getEndTime()))) {
			return false;
		}

		return true;
	}
}
