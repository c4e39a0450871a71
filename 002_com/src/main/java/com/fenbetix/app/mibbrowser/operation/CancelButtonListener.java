/*
 * Closes the change-password dialog when Cancel is pressed; nothing is sent, and dispose releases
 * the window's native resources.
 */
package com.fenbetix.app.mibbrowser.operation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
    final ChangePasswordDialog dialog;

    CancelButtonListener(ChangePasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.dispose();
    }
}
