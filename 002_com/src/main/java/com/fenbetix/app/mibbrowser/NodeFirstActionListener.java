package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A wrapper for MibBrowserTreeNode to handle the first action. */
class NodeFirstActionListener implements ActionListener {
	final MibBrowserTreeNode node;

	/**
	 * Opens the find dialog of the wrapped node on every action. The event itself is not read.
	 */
	NodeFirstActionListener(MibBrowserTreeNode node) {
		this.node = node;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		node.showFindDialog();
	}
}
