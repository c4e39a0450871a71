/*
 * Disposes the dialog it was built with whenever the action fires, which closes that window and
 * releases its resources.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class DisposeDialogListener implements ActionListener {
    DisposeDialogListener(TrapSenderPanel _this, JDialog dialog) {
        this.trapSenderPanel = _this;
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        dialog.dispose();
    }

    final TrapSenderPanel trapSenderPanel;
    final JDialog dialog;
}
