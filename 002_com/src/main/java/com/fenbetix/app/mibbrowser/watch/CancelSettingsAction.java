/*
 * Closes the cleanup settings dialog without validating or storing anything; only
 * SaveSettingsAction writes those values.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelSettingsAction implements ActionListener {

	final WatchCleanupSettingsDialog dialog;

	CancelSettingsAction(final WatchCleanupSettingsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}

}
