package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button press to the owner dialog's closeDialog().
 */
class ReferenceDialogApplyListener implements ActionListener {
    final AboutDialog owner;

    ReferenceDialogApplyListener(AboutDialog aboutDialog) {
        owner = aboutDialog;
    }

    public void actionPerformed(ActionEvent event) {
        owner.closeDialog();
    }
}
