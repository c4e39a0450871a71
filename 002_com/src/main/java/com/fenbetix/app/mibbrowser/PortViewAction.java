/*
 * Listener that passes the MibComboBars.PORTVIEW constant to AgentPropertiesStore.goAction on
 * every action event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortViewAction implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		AgentPropertiesStore.goAction(MibComboBars.PORTVIEW);
	}
}
