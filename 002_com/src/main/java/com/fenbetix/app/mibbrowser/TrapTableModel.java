package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.traprule.TrapRule;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpTrap;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.VarBindContainer;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibRegistry;
import com.fenbetix.util.TableSorter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The received traps, one row each: trap, source, time and severity. The rows can be sorted by
 * clicking the table header.
 */
public class TrapTableModel extends TableSorter {
	static final String[] COLUMNS = { "Trap", "Source", "Time", "Severity" };
	final Vector _traps = new Vector();

	public TrapTableModel() {
		setTableModel(new Rows(this));
	}

	public Vector getTraps() {
		return _traps;
	}

	/** The trap shown in the given row of the (possibly sorted) table. */
	public ReceivedTrap getTrap(int row) {
		return (ReceivedTrap) _traps.get(modelIndex(row));
	}

	public synchronized void addTrap(ReceivedTrap trap) {
		_traps.add(trap);
		((AbstractTableModel) getTableModel()).fireTableRowsInserted(_traps.size() - 1, _traps.size() - 1);
	}

	/** Adds a trap from the receiver's threads on the event thread. */
	public void addNewTrap(ReceivedTrap trap) {
		SwingUtilities.invokeLater(new AddTrapTask(this, trap));
	}

	public synchronized void clear() {
		_traps.clear();
		((AbstractTableModel) getTableModel()).fireTableDataChanged();
	}

	/** The trap's name: the generic type of a v1 trap, else the name of its trap OID; null if unknown. */
	public static String getDescription(VarBindContainer trap) {
		if (trap instanceof SnmpV1Trap) {
			SnmpV1Trap v1 = (SnmpV1Trap) trap;
			if (v1.getGeneric() < 6)
				return v1.getGenericString();
			return MibRegistry.getSnmpV1TrapName(v1.getEnterprise() + ".0." + v1.getSpecific());
		}
		if (trap instanceof SnmpTrap && ((SnmpTrap) trap).getSnmpTrapOID() != null)
			return MibUtil.translateOID(((SnmpTrap) trap).getSnmpTrapOID(), false);
		return null;
	}

	/** The agent address of a v1 trap, the sender's address of other traps. */
	public static String getIpAddress(VarBindContainer trap) {
		if (trap instanceof SnmpV1Trap) {
			SnmpV1Trap v1 = (SnmpV1Trap) trap;
			return v1.getIpAddress() == null ? null : v1.getIpAddress().toString();
		}
		return ((SnmpTrap) trap).getIpAddress();
	}

	static class Rows extends AbstractTableModel {
		final TrapTableModel _owner;
		final SimpleDateFormat _format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Rows(TrapTableModel owner) {
			_owner = owner;
		}

		public int getRowCount() {
			return _owner._traps.size();
		}

		public int getColumnCount() {
			return COLUMNS.length;
		}

		public String getColumnName(int column) {
			return MibBrowserUtil.getString(COLUMNS[column]);
		}

		public Object getValueAt(int row, int column) {
			ReceivedTrap trap = (ReceivedTrap) _owner._traps.get(row);
			switch (column) {
			case 0:
				String name = getDescription(trap.getTrap());
				if (name != null)
					return name;
				return trap.getTrap() instanceof SnmpV1Trap ? ((SnmpV1Trap) trap.getTrap()).getEnterprise().toString()
						: String.valueOf(((SnmpTrap) trap.getTrap()).getSnmpTrapOID());
			case 1:
				return trap.getIpAddress();
			case 2:
				return _format.format(new Date(trap.getTime()));
			default:
				return trap.getSeverity() > 0 ? TrapRule.getSeverityString(trap.getSeverity()) : "";
			}
		}
	}

	static class AddTrapTask implements Runnable {
		final TrapTableModel _model;
		final ReceivedTrap _trap;

		AddTrapTask(TrapTableModel model, ReceivedTrap trap) {
			_model = model;
			_trap = trap;
		}

		public void run() {
			_model.addTrap(_trap);
		}
	}
}
