package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Cancel of the add-user dialog: nothing is kept. */
class AddTrapCancelListener implements ActionListener {
	final AddV3UserDialog dialog;

	AddTrapCancelListener(AddV3UserDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog._isOk = false;
		dialog.dispose();
	}
}
