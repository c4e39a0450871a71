/*
 * Listener that disposes the TrapV3SettingsDialog passed at construction, releasing that window
 * when the bound control fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeAction implements ActionListener{
	private final TrapV3SettingsDialog dialog;

	DisposeAction(TrapV3SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}

}
