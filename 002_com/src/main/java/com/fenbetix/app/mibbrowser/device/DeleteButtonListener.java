package com.fenbetix.app.mibbrowser.device;


import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the selected extra OIDs from the table.
 */
class DeleteButtonListener implements ActionListener {
	final CiscoSettingsDialog dialog;

	DeleteButtonListener(CiscoSettingsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		int[] rows = dialog._customTable.getSelectedRows();
		for (int i = rows.length - 1; i >= 0; i--)
			dialog._model.delete(rows[i]);
	}
}
