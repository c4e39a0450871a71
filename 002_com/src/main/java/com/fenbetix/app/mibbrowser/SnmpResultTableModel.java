package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import javax.swing.table.DefaultTableModel;

/**
 * Rows of the result table: the OID (an OidTypePair), the value, its type and the agent.
 */
public class SnmpResultTableModel extends DefaultTableModel {
	public static final String[] COLUMNS = { MibBrowserUtil.getString("Name/OID"), MibBrowserUtil.getString("Value"),
			MibBrowserUtil.getString("Type"), MibBrowserUtil.getString("IP:Port") };

	public SnmpResultTableModel() {
		super(COLUMNS, 0);
	}

	public void addRow(OidTypePair oid, String value, String type, String agent) {
		addRow(new Object[] { oid, value, type, agent });
	}

	public void clear() {
		setRowCount(0);
	}

	/** Removes the given rows; the indexes may come in any order. */
	public void removeRows(int[] rows) {
		int[] sorted = rows.clone();
		java.util.Arrays.sort(sorted);
		for (int i = sorted.length - 1; i >= 0; i--)
			removeRow(sorted[i]);
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
