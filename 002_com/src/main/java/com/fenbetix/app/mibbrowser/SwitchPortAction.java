/*
 * Listener that passes the MibComboBars.SWITCHPORT constant to AgentPropertiesStore.goAction on
 * every action event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwitchPortAction implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		AgentPropertiesStore.goAction(MibComboBars.SWITCHPORT);
	}
}
