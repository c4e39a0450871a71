/*
 * Validates the change-password form when Ok is pressed and, only if both checks pass, performs
 * the change and closes the dialog.
 */
package com.fenbetix.app.mibbrowser.operation;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class OkButtonListener implements ActionListener {
    final ChangePasswordDialog dialog;

    OkButtonListener(ChangePasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Whitespace is trimmed before each check, so an old password of only spaces counts as
        // empty.
        if (this.dialog._oldPasswd.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString("Old password field can not be empty."), "Error", 0);
        } else if (this.dialog._newPasswd.getText().trim().length() < 8) {
            JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString("New password field is shorter than 8 characters."), "Error", 0);
        } else {
            // changePassword reports its own failures, so the dialog is disposed even when the set
            // fails.
            this.dialog.changePassword();
            this.dialog.dispose();
        }
    }
}
