/*
 * Listener that, on each event, queues a new LogWindow built for the frame given at construction,
 * to run later on the Swing event thread.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class OwnerFrameAction implements ActionListener {
	private final Frame owner;

    OwnerFrameAction(Frame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
		SwingUtilities.invokeLater(new LogWindow(this.owner));
	}
}
