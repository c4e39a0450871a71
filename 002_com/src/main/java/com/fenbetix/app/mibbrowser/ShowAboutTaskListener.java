/*
 * Queues a new TrapReceiverRunner on the Swing event thread with invokeLater on every action.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ShowAboutTaskListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        SwingUtilities.invokeLater(new TrapReceiverRunner());
    }
}
