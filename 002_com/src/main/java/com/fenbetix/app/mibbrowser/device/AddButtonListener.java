package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.app.mibbrowser.AppContext;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks for an extra OID of the basic information and adds it to the table.
 */
class AddButtonListener implements ActionListener {
	final CiscoSettingsDialog dialog;

	AddButtonListener(CiscoSettingsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		AdditionalOidDialog d = new AdditionalOidDialog(AppContext.getFrame(), true, dialog._model);
		SwingUtils.centerOnFrame(AppContext.getFrame(), d);
		d.setVisible(true);
	}
}
