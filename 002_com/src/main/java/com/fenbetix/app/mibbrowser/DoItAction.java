/*
 * Listener that runs LicenseWriter.doIt on every action event, ignoring the event itself.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DoItAction implements ActionListener {
	public void actionPerformed (ActionEvent e) {
		LicenseWriter.doIt();
	}
}
