package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel handler for the router settings dialog; it closes the dialog without saving.
 */
class CancelListener2 implements ActionListener {
    final RouterSettingsDialog dialog;

    CancelListener2(RouterSettingsDialog routersettingsdialog) {
        dialog = routersettingsdialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        dialog.dispose();
    }
}
