package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls setSelectedValues() of the table view.
 */
class SetValuesActionListener implements ActionListener {
	final MibBrowserPanel owner;

	SetValuesActionListener(MibBrowserPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.setSelectedValues();
	}
}
