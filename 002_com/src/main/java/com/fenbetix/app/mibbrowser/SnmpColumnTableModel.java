package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpTableModel;

/**
 * An SNMP table built column by column from the columns selected in the MIB tree.
 */
class SnmpColumnTableModel extends SnmpTableModel {

	/** Adds a column; its cells come with the rows added afterwards. */
	public void addColumn(String name, String type, SnmpOID oid) {
		int column = _columnNames.size();
		setColumnName(column, name);
		setColumnDataType(column, type);
		setColumnOID(column, oid.toString());
	}
}
