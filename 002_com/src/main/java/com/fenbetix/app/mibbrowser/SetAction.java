/*
 * Listener that passes the command string set to AgentPropertiesStore.goAction on every event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetAction implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		AgentPropertiesStore.goAction("set");
	}
}
