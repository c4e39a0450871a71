package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * A table of variable bindings: the object's name and two value columns, named by
 * setColumnNames (for a device comparison, the value of each of the two agents).
 */
public class VariableBindingTableModel extends AbstractTableModel {
	private String[] _columnNames = { MibBrowserUtil.getString("Name/OID"), MibBrowserUtil.getString("Value"),
			MibBrowserUtil.getString("Value") };
	private Vector _rows = new Vector();

	/** The names of the two value columns. */
	public void setColumnNames(String[] names) {
		_columnNames[1] = names[0];
		_columnNames[2] = names[1];
		fireTableStructureChanged();
	}

	/** Adds a row for each name, with the values at the same positions. */
	public void addRow(Vector names, Vector values1, Vector values2) {
		for (int i = 0; i < names.size(); i++)
			_rows.add(new Object[] { names.get(i), values1.get(i), values2.get(i) });
		javax.swing.SwingUtilities.invokeLater(new TableRefreshRunnable(this));
	}

	public int getRowCount() {
		return _rows.size();
	}

	public int getColumnCount() {
		return _columnNames.length;
	}

	public String getColumnName(int column) {
		return _columnNames[column];
	}

	public Object getValueAt(int row, int column) {
		return ((Object[]) _rows.get(row))[column];
	}
}
