/*
 * Queues a new FindDialogRunner on the Swing event thread with invokeLater, so it runs after the
 * current event has been handled.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class LaunchInitialTaskListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        SwingUtilities.invokeLater(new FindDialogRunner());
    }
}
