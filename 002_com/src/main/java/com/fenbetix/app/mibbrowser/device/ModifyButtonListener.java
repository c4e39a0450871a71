package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.app.mibbrowser.AppContext;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edits the selected extra OID.
 */
class ModifyButtonListener implements ActionListener {
	final CiscoSettingsDialog dialog;

	ModifyButtonListener(CiscoSettingsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		int row = dialog._customTable.getSelectedRow();
		if (row < 0)
			return;
		AdditionalOidDialog d = new AdditionalOidDialog(AppContext.getFrame(), true, dialog._model, dialog._model.getCustomData(row));
		SwingUtils.centerOnFrame(AppContext.getFrame(), d);
		d.setVisible(true);
	}
}
