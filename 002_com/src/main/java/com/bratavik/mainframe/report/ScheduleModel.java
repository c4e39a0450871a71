/*
 * Serves the shared list of schedule objects to the frame's table as three columns: name, schedule
 * and pause. Only the pause column is editable. Toggling it asks for confirmation, then calls
 * pauseReportSchedule on the server and updates the local object only when the server answers
 * TRUE. The row methods let the frame append, replace and remove entries, each followed by a full
 * table refresh.
 */
package com.bratavik.mainframe.report;

import com.bratavik.common.report.ScheduleObject;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.server.util.MBeanUtil;

import java.util.ArrayList;

import javax.management.ObjectName;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

class ScheduleModel extends AbstractTableModel {

	private static final Logger _logger = Logger.getLogger(ScheduleModel.class.getName());
	/**
	 * The frame's list is held by reference, not copied; every element is cast to ScheduleObject
	 * on read.
	 */
	private ArrayList _reports;
	private final String[] TITLE = new String[] { NbBundle.getMessage(ScheduleModel.class, "TABLE_name"), NbBundle.getMessage(ScheduleModel.class, "TABLE_schedule"), //$NON-NLS-1$ //$NON-NLS-2$
			NbBundle.getMessage(ScheduleModel.class, "TABLE_pause") }; //$NON-NLS-1$
	/**
	 * Declaring column 2 as Boolean makes the table draw and edit it as a check box.
	 */
	private Class[] TYPE = new Class[] { String.class, String.class, Boolean.class };
	private ScheduleFrame _frame;

	public ScheduleModel(ArrayList _reports, ScheduleFrame frame) {
		this._frame = frame;
		this._reports = _reports;
	}

	public String getColumnName(int column) {
		return TITLE[column];
	}

	public Class getColumnClass(int columnIndex) {
		return TYPE[columnIndex];
	}

	public int getRowCount() {
		return _reports.size();
	}

	public int getColumnCount() {
		return TITLE.length;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		ScheduleObject report = (ScheduleObject) _reports.get(rowIndex);
		if (columnIndex == 0) { return report.getScheduleName(); }

		if (columnIndex == 1) { return report.getSchedule(); }

		if (columnIndex == 2) { return report.getPauseOfBoolean(); }

		// Any column index above 2 yields null.
		return null;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == 2;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Only the pause column is editable, so edits to other columns are ignored.
		if (columnIndex != 2) return;

		// true asks to pause the schedule, false asks to re-enable it.
		String msg = ((Boolean) aValue).booleanValue() ? NbBundle.getMessage(ScheduleModel.class, "MSG_ask_pause_report") : NbBundle.getMessage(ScheduleModel.class, "MSG_ask_reenable_report"); //$NON-NLS-1$ //$NON-NLS-2$

		int answer = JOptionPane.showConfirmDialog(_frame, msg, NbBundle.getMessage(ScheduleModel.class, "TITLE_pause_report"), 0); //$NON-NLS-1$

		// Any answer but Yes leaves the report untouched, so the check box keeps showing the old
		// state.
		if (answer != JOptionPane.YES_OPTION) return;

		ScheduleObject report = (ScheduleObject) _reports.get(rowIndex);
		// The Boolean is sent as "Y" or "N"; this operation's signature takes an Integer wrapper,
		// unlike the "int" used for deletion.
		Object[] paramValues = new Object[] { report.getScheduleId(), ((Boolean) aValue).booleanValue() ? "Y" : "N" }; //$NON-NLS-1$ //$NON-NLS-2$
		String[] paramTypes = { "java.lang.Integer", "java.lang.String" }; //$NON-NLS-1$ //$NON-NLS-2$

		try {
			ObjectName name = MBeanUtil.create("nMaster:service=ReportDBScheduleProvider"); //$NON-NLS-1$
			RmiResponse rp = (RmiResponse) JNDIClient.getRMIAdaptor().invoke(name, "pauseReportSchedule", paramValues, paramTypes); //$NON-NLS-1$

			// Only Boolean.TRUE counts as success; on any other value, or an exception, the local
			// pause flag is left unchanged.
			if (!rp.getValue().equals(Boolean.TRUE)) {
				_logger.error(rp.getErrorMessage());
				return;
			}
			report.setPause((Boolean) aValue);
		} catch (Exception e) {
			_logger.error(e);
		}
	}

	public void addRow(ScheduleObject report) {
		_reports.add(report);
		// A full data-changed event is fired rather than a row insert, so the whole table
		// repaints.
		fireTableDataChanged();
	}

	public void ModifyRow(int Index, ScheduleObject info) {
		_reports.set(Index, info);
		fireTableDataChanged();
	}

	public ScheduleObject getRow(int Index) {
		return (ScheduleObject) _reports.get(Index);
	}

	public void removeRow(int selectRow) {
		_reports.remove(selectRow);
		fireTableDataChanged();
	}

}
