/*
 * Listener that calls BrowserMenus.doSnapshot on every action event, ignoring the event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnapshotAction implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		BrowserMenus.doSnapshot();
	}
}
