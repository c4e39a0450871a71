/*
 * Listener that passes the command string walk to AgentPropertiesStore.goAction on every action
 * event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WalkAction implements ActionListener {
	public void actionPerformed (ActionEvent e) {
		AgentPropertiesStore.goAction("walk");
	}
}
