/*
 * On each action event, builds a new trap sender panel for the wrapped node's MIB node and
 * displays it.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A wrapper class to display a trap sender. */
class TrapSenderActionListener implements ActionListener {
	final MibBrowserTreeNode node;

	TrapSenderActionListener(MibBrowserTreeNode node) {
		this.node = node;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new TrapSenderPanel(node._mibTreeNode).showTrapSender();
	}
}
