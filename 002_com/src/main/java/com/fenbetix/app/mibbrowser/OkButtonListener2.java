package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener2 implements ActionListener {
	final MibDialog dialog;

	OkButtonListener2(MibDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog._isOk = true;
		dialog.unloadSelectedMibs();
		dialog.dispose();
	}
}
