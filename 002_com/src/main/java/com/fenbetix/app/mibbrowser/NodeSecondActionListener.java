/*
 * Handles an action event by calling sendTrapsBelow on the wrapped tree node; the event's own
 * contents are ignored.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A wrapper of MibBrowserTreeNode for second action. */
class NodeSecondActionListener implements ActionListener {
	final MibBrowserTreeNode node;

	NodeSecondActionListener(MibBrowserTreeNode node) {
		this.node = node;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		node.sendTrapsBelow();
	}
}
