package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpVarBind;

/**
 * The rotated view of an SNMP table: the columns of the table are its rows.
 */
class TransposedTableModel extends SnmpTableModel {
	private final SnmpTableModel _model;

	TransposedTableModel(SnmpTableModel model) {
		_model = model;
	}

	public int getRowCount() {
		return _model.getColumnCount();
	}

	public int getColumnCount() {
		return _model.getRowCount();
	}

	public String getColumnName(int column) {
		return "" + (column + 1);
	}

	public Object getValueAt(int row, int column) {
		return _model.getValueAt(column, row);
	}

	public SnmpVarBind get(int row, int column) {
		return _model.get(column, row);
	}

	public SnmpVarBind getVarBindAt(int row, int column) {
		return _model.get(column, row);
	}

	public SnmpVarBind[] getRow(int row) {
		SnmpVarBind[] vbs = new SnmpVarBind[getColumnCount()];
		for (int i = 0; i < vbs.length; i++)
			vbs[i] = get(row, i);
		return vbs;
	}

	public String getColumnDataType(int row, int column) {
		return _model.getColumnDataType(column, row);
	}

	public SnmpOID getTableOID() {
		return _model.getTableOID();
	}
}
