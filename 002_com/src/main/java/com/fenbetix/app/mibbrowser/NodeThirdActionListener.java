package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A wrapper for the third action of the node. */
class NodeThirdActionListener implements ActionListener {
	final MibBrowserTreeNode node;

	/**
	 * Expands the wrapped node's whole subtree. The event object is not used.
	 */
	NodeThirdActionListener(MibBrowserTreeNode node) {
		this.node = node;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		node.expandSubtree();
	}
}
