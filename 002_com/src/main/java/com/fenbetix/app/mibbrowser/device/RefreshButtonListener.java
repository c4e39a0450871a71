package com.fenbetix.app.mibbrowser.device;


import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reads the snapshot's values from the agent again.
 */
class RefreshButtonListener implements ActionListener {
	final CiscoSnapshotPanel panel;

	RefreshButtonListener(CiscoSnapshotPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		new PanelRefreshThread(panel).start();
	}
}
