package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the dialog accepted and closes it only when validateInput passes; otherwise the dialog
 * stays open and _isOk is left untouched.
 */
class OkButtonListener implements ActionListener {
    final OkCancelDialog dialog;

    OkButtonListener(OkCancelDialog okCancelDialog) {
        dialog = okCancelDialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (dialog.validateInput()) {
            dialog._isOk = true;
            dialog.dispose();
        }
    }
}
