package com.fenbetix.app.mibbrowser.device;


import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the Cisco snapshot settings and applies them to the charts.
 */
class SettingsOkListener implements ActionListener {
	final CiscoSettingsDialog dialog;

	SettingsOkListener(CiscoSettingsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.saveSettings();
	}
}
