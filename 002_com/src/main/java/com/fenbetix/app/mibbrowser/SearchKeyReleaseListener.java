package com.fenbetix.app.mibbrowser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing a password updates the security level of the add-user dialog. */
class SearchKeyReleaseListener extends KeyAdapter {
	final AddV3UserDialog dialog;

	SearchKeyReleaseListener(AddV3UserDialog dialog) {
		this.dialog = dialog;
	}

	public void keyReleased(KeyEvent e) {
		dialog.updateSecurityLevel();
	}
}
