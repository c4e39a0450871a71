/*
 * Asks the user for a time range and, only if the dialog reports OK, replaces the trap table's
 * contents with stored traps from that range.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.dialog.TimeRangeDialog;
import com.fenbetix.app.mibbrowser.dialog.TrapRecordStore;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportHistoricalTrapsAction implements ActionListener{

	@Override
	public void actionPerformed(ActionEvent e) {
		TrapTableModel model = TrapReceiverPanel.getTrapTableModel();
		TimeRangeDialog dialog = new TimeRangeDialog(AppContext.getFrame(), true, "Import Historical Traps"); //NOI18N
		SwingUtils.centerOnFrame(AppContext.getFrame(), dialog);
		dialog.setVisible(true);
		if(dialog.isOk()){
			// Clearing first means the table afterwards holds only the imported range, not a mix
			// with rows already present.
			model.clear();
			TrapRecordStore.importDataToTrapTable(model, dialog.getTimeRange());
		}
	}
}
