package com.bratavik.mainframe.report;

import com.bratavik.mainframe.performance.ReadOnlyTableModel;

/**
 * <p>Title: ScheduleListTableModel</p>
 */
class ScheduleListTableModel extends ReadOnlyTableModel {

	/**
	 * Model for the schedule/metrics/host table. Columns 0 to 2 are fixed read-only strings; any
	 * other column defers to ReadOnlyTableModel.
	 */
	final QuickReportFrame frame;

	ScheduleListTableModel(QuickReportFrame frame, Object[][] data,
			Object[] columnNames) {
		super(data, columnNames);
		this.frame = frame;
	}

	/**
	 * The first three columns are not editable.
	 *
	 * @param row
	 * @param column
	 * @return boolean
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		return column != 2 && column != 0 && column != 1;
	}

	/**
	 * The first three columns hold strings.
	 *
	 * @param column
	 * @return Class
	 */
	@Override
	public Class getColumnClass(int column) {
		return column != 2 && column != 0 && column != 1
				? super.getColumnClass(column) : String.class;
	}
}
