package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls createRow() of the table view.
 */
class CreateRowActionListener implements ActionListener {
	final MibBrowserPanel owner;

	CreateRowActionListener(MibBrowserPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.createRow();
	}
}
