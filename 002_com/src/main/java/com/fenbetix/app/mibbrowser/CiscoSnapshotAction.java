/*
 * Listener that starts the device snapshot routine in BrowserMenus on every action event, ignoring
 * event details.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CiscoSnapshotAction implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		BrowserMenus.doCiscoDeviceSnapshot();
	}
}
