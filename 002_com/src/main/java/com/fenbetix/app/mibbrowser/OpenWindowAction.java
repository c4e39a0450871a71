/*
 * Listener that queues a new NetworkDiscoveryRunner on the Swing event thread with invokeLater, so
 * it runs after the current event finishes.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class OpenWindowAction implements ActionListener {
	public void actionPerformed (ActionEvent e) {
		SwingUtilities.invokeLater(new NetworkDiscoveryRunner());
	}
}
