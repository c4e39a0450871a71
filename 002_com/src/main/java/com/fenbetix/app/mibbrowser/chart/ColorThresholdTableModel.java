package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Color;

import javax.swing.table.AbstractTableModel;

/**
 * The colour rows of the port chart settings dialog: a utilisation percentage and the colour of
 * the pies' used part from it up. Both cells are edited with combo boxes.
 */
class ColorThresholdTableModel extends AbstractTableModel {
	private final PortUtilDialog _dialog;

	ColorThresholdTableModel(PortUtilDialog dialog) {
		_dialog = dialog;
	}

	private PortUtilConfig.ColorThreshold row(int row) {
		return (PortUtilConfig.ColorThreshold) _dialog._colorObjectList.get(row);
	}

	public int getRowCount() {
		return _dialog._colorObjectList.size();
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int column) {
		return column == 0 ? MibBrowserUtil.getString("Percent", "Percent (%)") : MibBrowserUtil.getString("Color");
	}

	public Object getValueAt(int row, int column) {
		return column == 0 ? (Object) row(row).getPercent() : row(row).getColor();
	}

	public boolean isCellEditable(int row, int column) {
		return true;
	}

	public void setValueAt(Object value, int row, int column) {
		if (value == null)
			return;
		if (column == 0)
			row(row)._percent = value.toString();
		else
			row(row)._color = (Color) value;
		fireTableRowsUpdated(row, row);
	}
}
