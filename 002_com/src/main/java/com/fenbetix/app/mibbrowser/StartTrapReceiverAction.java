/*
 * Defers starting the trap receiver by queueing a StartTrapReceiverTask on the Swing event thread,
 * so the start runs after the current event has been handled.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class StartTrapReceiverAction implements ActionListener {
    private final TrapReceiverPanel panel;

    StartTrapReceiverAction(TrapReceiverPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new StartTrapReceiverTask(this));
    }
}
