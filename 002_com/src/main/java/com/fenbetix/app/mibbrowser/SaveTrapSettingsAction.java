/*
 * Save handler for the SNMPv3 user dialog. It checks the username, stores the settings through the
 * dialog's properties object and closes the dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SaveTrapSettingsAction implements ActionListener {
    final AddV3UserDialog dialog;

    SaveTrapSettingsAction(AddV3UserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The username is the only field checked; passwords and combo selections are passed as
        // they are.
        if (dialog._username.getText().equals("")) {
            JOptionPane.showMessageDialog(dialog, "Username is required.", "Error", JOptionPane.ERROR_MESSAGE);
        } else {
            // The second argument is always an empty string. Whatever set returns is recorded in
            // _isChanged.
            dialog._isChanged = dialog._trapProp.set(dialog._username.getText(), "", dialog._auth.getSelectedItem().toString(),
                    new String(dialog._authPasswd.getPassword()), dialog._priv.getSelectedItem().toString(),
                    new String(dialog._privPasswd.getPassword()), dialog._securityLevel.getSelectedItem().toString());
            // The flags are set before dispose, so code that opened the dialog can read them once
            // it closes.
            dialog._isOk = true;
            dialog.dispose();
        }
    }
}
