package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** OK of the SNMPv3 trap settings: keeps the entered user when the input is valid. */
class TrapOkListener implements ActionListener {
	final TrapV3SettingsDialog dialog;

	TrapOkListener(TrapV3SettingsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		if (!dialog.validateInput())
			return;
		SnmpV3Params p = new SnmpV3Params(dialog._userName.getText().trim());
		p.set(p.getUsername(), dialog._engineID.getText().trim(), String.valueOf(dialog._authAlgorithm.getSelectedItem()),
				new String(dialog._authPassword.getPassword()), String.valueOf(dialog._privAlgorithm.getSelectedItem()),
				new String(dialog._privPassword.getPassword()), p.getSecurityLevel());
		dialog._trapProp = p;
		dialog._isOk = true;
		dialog.dispose();
	}
}
