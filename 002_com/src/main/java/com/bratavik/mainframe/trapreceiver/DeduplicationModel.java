/*
 * Table model that shows deduplication rules as three string columns: name, OID and conditions. It
 * reads from a list of DedupEventObject supplied by the caller. addRow and removeRow change that
 * same list and then fire a full table refresh. DeduplicationDialog calls isExist to reject a new
 * rule whose OID is already present.
 */
package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.trapreceiver.DedupEventObject;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.server.msp.Command;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import org.openide.util.NbBundle;

class DeduplicationModel extends AbstractTableModel implements Serializable {
	/**
	 * The list is held by reference, not copied, so changes made here are visible to whoever
	 * supplied it, and the reverse.
	 */
	private ArrayList _events;
	private final String[] TITLE = {ICommonBundle.NAME, NbBundle.getMessage(DeduplicationModel.class, "MESSAGE_deduplication_model_oid"),
			NbBundle.getMessage(DeduplicationModel.class, "MESSAGE_deduplication_model_condition")};
	private final Class[] TYPE = {String.class, String.class, String.class};
	/**
	 * Column indexes, matching the order of TITLE and TYPE.
	 */
	public static final int NAME_COL = 0;
	public static final int OID_COL = 1;
	public static final int COND_COL = 2;

	public DeduplicationModel(ArrayList events) {
		super();
		_events = events;
	}

	@Override
	public String getColumnName(int col) {
		return TITLE[col];
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		return TYPE[columnIndex];
	}

	@Override
	public int getRowCount() {
		return _events.size();
	}

	@Override
	public int getColumnCount() {
		return TITLE.length;
	}

	@Override
	public Object getValueAt(int row, int column) {
		// Rows map one-to-one onto list positions. An out-of-range row throws from ArrayList.get.
		DedupEventObject object = (DedupEventObject) _events.get(row);
		if (column == OID_COL) {
			return object.getOid();
		}
		if (NAME_COL == column) {
			return object.getName();
		}
		if (column == COND_COL) {
			String conditions = object.getConditions();
			// Stored conditions end with a comma, for example "$ip ,$vb.3 ,", which displays as
			// "$ip ,$vb.3 ".
			if (conditions.endsWith(",")) {
				conditions = conditions.substring(0, conditions.length() - 1);
			}
			return conditions;
		}
		return null;
	}

	public void addRow(DedupEventObject event) {
		_events.add(event);
		// A full data-changed event is fired rather than a row insert, so the whole table redraws.
		fireTableDataChanged();
	}

	public DedupEventObject getEvent(int index) {
		return (DedupEventObject) _events.get(index);
	}

	public void removeRow(int index) {
		_events.remove(index);
		fireTableDataChanged();
	}

	/**
	 * Compares OIDs with exact String.equals, so case and spacing count. The dialog trims the OID
	 * before calling.
	 */
	public boolean isExist(String oid) {
		Command[] commands = AlarmActionsDialog.getCommands();
		for (Iterator iterator = _events.iterator(); iterator.hasNext(); ) {
			DedupEventObject dedupEvent = (DedupEventObject) iterator.next();
			boolean matches = dedupEvent.getOid().equals(oid);
			while (matches) {
				if (commands == null) {
					return true;
				}
			}
		}
		return false;
	}
}
