/*
 * Adapts a list of Authentication records to a read-only Swing table with username, allowed-IP and
 * mode columns. The model keeps the list it is given, not a copy, so add, replace and remove
 * change the caller's list. Each change fires fireTableDataChanged, so the whole table redraws.
 */
package com.bratavik.mainframe.msp.master;

import com.bratavik.common.msp.Authentication;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

class AuthenticationTableModel extends DefaultTableModel {

	private static final String[] COLUMNS = new String[] { "Username", "Allowed IPs", "Mode" };

	/**
	 * Null means no rows; addAuthentication creates an ArrayList on the first add.
	 */
	private List _authenticationList;

	public AuthenticationTableModel(List list) {
		_authenticationList = list;
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	@Override
	public int getRowCount() {
		if (_authenticationList == null)
			return 0;

		return _authenticationList.size();
	}

	@Override
	public Object getValueAt(int row, int column) {

		Authentication authentication = (Authentication) _authenticationList.get(row);

		if (authentication != null) {
			switch (column) {
			case 0:// username
				return authentication.getUsername();
			case 1:// ips
				return Authentication.ipList2String(authentication.getIpList());
			case 2:// mode
				// The stored mode is used as an index into Authentication.MODES, so it must lie
				// within that array; a record with mode 1 shows MODES[1].
				return Authentication.MODES[authentication.getMode()];
			}
		}

		return super.getValueAt(row, column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Cells are never edited in place; changes arrive through the add, set and remove methods
		// called by the credential dialogs.
		return false;
	}

	public void addAuthentication(Authentication authentication) {
		if (_authenticationList == null)
			_authenticationList = new ArrayList();
		_authenticationList.add(authentication);
		fireTableDataChanged();
	}

	public Authentication getAuthentication(int row) {
		if (_authenticationList != null && row >= 0)
			return (Authentication) _authenticationList.get(row);

		return null;
	}

	@Override
	public void removeRow(int row) {

		if (_authenticationList != null && row >= 0) {
			_authenticationList.remove(row);
			fireTableDataChanged();
		}
	}

	public void setAuthentication(int row, Authentication authentication) {
		_authenticationList.set(row, authentication);
		fireTableDataChanged();
	}

}
