package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.util.CloseOperationListener;

import java.awt.event.MouseEvent;

/**
 * Closes the Cisco snapshot's session when its tab is closed.
 */
class CiscoCloseListener implements CloseOperationListener {
	final CiscoSnapshotPanel panel;

	CiscoCloseListener(CiscoSnapshotPanel panel) {
		this.panel = panel;
	}

	public void closeOperation(MouseEvent e) {
		panel.closeSession();
	}
}
