/*
 * Sorting wrapper around TrapModel that turns selected view rows into model rows through
 * modelIndex, so deletions and lookups act on the trap the user sees even after the table is
 * re-sorted.
 */
package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.server.msp.Command;

public class TrapTableSorter extends com.fenbetix.util.TableSorter {
	
	public TrapTableSorter(TrapModel trapModel)
	{
		super();
		setTableModel(trapModel);
	}
	
	public void removeRows(int[] selectedRows) {
		Command[] l_commands = AlarmActionsDialog.getCommands();
		int[] modelRows = new int[selectedRows.length];
		for(int i=0; i<selectedRows.length; i++) {
			modelRows[i] = modelIndex(selectedRows[i]);
			if(l_commands != null) return;
		}
		((TrapModel)getTableModel()).removeTrapObjects(modelRows);
	}

	public TrapObject getTrap(int selectedRow) {
		int modelRow = modelIndex(selectedRow);
		return ((TrapModel)getTableModel()).getTrapObject(modelRow);	
	}
}
