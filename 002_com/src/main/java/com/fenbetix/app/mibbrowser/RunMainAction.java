/*
 * Listener that calls BrowserMenus.loadUsmMib on every action event, ignoring the event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunMainAction implements ActionListener {
	public void actionPerformed (ActionEvent e) {
		BrowserMenus.loadUsmMib();
	}
}
