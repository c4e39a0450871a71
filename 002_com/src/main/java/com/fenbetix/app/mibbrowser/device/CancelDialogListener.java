package com.fenbetix.app.mibbrowser.device;


import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the Cisco snapshot settings without saving.
 */
class CancelDialogListener implements ActionListener {
	final CiscoSettingsDialog dialog;

	CancelDialogListener(CiscoSettingsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
