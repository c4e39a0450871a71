/*
 * Listener that runs LicenseRevoker.doIt on every action event, ignoring the event itself.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AltDoItAction implements ActionListener {
	public void actionPerformed (ActionEvent e) {
		LicenseRevoker.doIt();
	}
}
