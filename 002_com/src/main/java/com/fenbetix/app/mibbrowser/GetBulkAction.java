/*
 * Listener that passes the command string getbulk to AgentPropertiesStore.goAction on every action
 * event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GetBulkAction implements ActionListener {
	public void actionPerformed(ActionEvent e1) {
		AgentPropertiesStore.goAction("getbulk");
	}
}
