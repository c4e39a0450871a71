/*
 * Queues a new PingDialogRunner on the Swing event thread with invokeLater on every action.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ShowSecondaryTaskListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        SwingUtilities.invokeLater(new PingDialogRunner());
    }
}
