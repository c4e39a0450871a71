/*
 * Listener that passes the command string Table View, including its space, to
 * AgentPropertiesStore.goAction.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableViewAction implements ActionListener {
	public void actionPerformed (ActionEvent e) {
		AgentPropertiesStore.goAction("Table View");
	}
}
