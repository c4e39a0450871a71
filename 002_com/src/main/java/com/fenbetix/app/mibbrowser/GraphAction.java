/*
 * Listener that passes the MibComboBars.GRAPH constant to AgentPropertiesStore.goAction, the same
 * dispatcher the walk, set and bulk listeners use.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GraphAction implements ActionListener {
	/**
	 * <p>Processes the "Graph" button.
	 */
	public void actionPerformed(ActionEvent e) {
		AgentPropertiesStore.goAction(MibComboBars.GRAPH);
	}
}
