package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls deleteSelectedRow() of the table view.
 */
class DeleteRowActionListener implements ActionListener {
	final MibBrowserPanel owner;

	DeleteRowActionListener(MibBrowserPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.deleteSelectedRow();
	}
}
