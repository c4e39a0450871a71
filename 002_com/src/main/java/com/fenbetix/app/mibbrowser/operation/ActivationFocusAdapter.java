/*
 * Window listener for the change-password dialog: on each activation it queues a task on the Swing
 * event thread that focuses the old-password field.
 */
package com.fenbetix.app.mibbrowser.operation;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

class ActivationFocusAdapter extends WindowAdapter {
    final ChangePasswordDialog dialog;

    ActivationFocusAdapter(ChangePasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowActivated(WindowEvent e) {
        SwingUtilities.invokeLater(new FocusOldPasswdTask(this));
    }
}
