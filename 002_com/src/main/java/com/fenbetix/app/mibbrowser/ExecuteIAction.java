/*
 * Listener that calls BrowserMenus.showManageBookmarksDialog on every action event, ignoring the
 * event itself.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteIAction implements ActionListener {
	public void actionPerformed (ActionEvent e) {
		BrowserMenus.showManageBookmarksDialog();
	}
}
