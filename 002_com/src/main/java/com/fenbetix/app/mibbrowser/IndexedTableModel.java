package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpVarBind;

import java.util.ArrayList;
import java.util.List;

/**
 * An SNMP table that, in index mode, shows the index of each row in an extra last column.
 */
public class IndexedTableModel extends SnmpTableModel {
	public static final String INDEX_COLUMN = "<html><font color=blue>Index Value";
	private List _indexes = new ArrayList();
	private boolean _indexMode;

	public IndexedTableModel(String tableName) {
		super(tableName);
	}

	/**
	 * Takes the index of each row from the OIDs of its cells, and the data type of a column without
	 * one from its first value.
	 */
	public void computeIndexes() {
		_indexes.clear();
		for (int col = 0; col < super.getColumnCount(); col++) {
			for (int row = 0; getColumnDataType(col) == null && row < super.getRowCount(); row++) {
				if (super.get(row, col).getValue() != null)
					setColumnDataType(col, super.get(row, col).getValue().getTypeString());
			}
		}
		SnmpOID tableOID = getTableOID();
		for (int row = 0; row < super.getRowCount(); row++) {
			String index = "";
			for (int col = 0; tableOID != null && col < super.getColumnCount(); col++) {
				SnmpOID oid = super.get(row, col).getName();
				if (oid != null && oid.getLength() > tableOID.getLength() + 2) {
					index = oid.suboid(tableOID.getLength() + 2).toString();
					break;
				}
			}
			_indexes.add(index.startsWith(".") ? index.substring(1) : index);
		}
	}

	public void setIndexMode(boolean indexMode) {
		_indexMode = indexMode;
		fireTableStructureChanged();
	}

	public boolean isIndexMode() {
		return _indexMode;
	}

	private boolean isIndexColumn(int column) {
		return _indexMode && column == super.getColumnCount();
	}

	public int getColumnCount() {
		return super.getColumnCount() + (_indexMode ? 1 : 0);
	}

	public String getColumnName(int column) {
		return isIndexColumn(column) ? INDEX_COLUMN : super.getColumnName(column);
	}

	public Object getValueAt(int row, int column) {
		if (isIndexColumn(column))
			return row < _indexes.size() ? _indexes.get(row) : "";
		return super.getValueAt(row, column);
	}

	public SnmpVarBind get(int row, int column) {
		return isIndexColumn(column) ? new SnmpVarBind() : super.get(row, column);
	}
}
