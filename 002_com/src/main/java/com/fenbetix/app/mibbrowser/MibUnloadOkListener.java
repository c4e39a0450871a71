/*
 * Handles the MIB dialog's OK button: marks the dialog as accepted, unloads the selected MIBs,
 * then disposes of the dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MibUnloadOkListener implements ActionListener {
	final MibDialog dialog;

	MibUnloadOkListener(MibDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Set before disposal so that code reading the flag after the dialog closes sees it as
		// accepted.
		dialog._isOk = true;
		dialog.unloadSelectedMibs();
		dialog.dispose();
	}
}
