package com.fenbetix.app.mibbrowser.device;


import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the settings of the Cisco snapshot.
 */
class SettingsButtonListener implements ActionListener {
	final CiscoSnapshotPanel panel;

	SettingsButtonListener(CiscoSnapshotPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.openSettingDialog();
	}
}
