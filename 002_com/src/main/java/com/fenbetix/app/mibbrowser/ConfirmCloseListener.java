/*
 * Disposes the owning DialogFrame only if its validateInputs() returns true; otherwise the frame
 * stays open unchanged.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmCloseListener implements ActionListener {
    final DialogFrame owner;

    ConfirmCloseListener(DialogFrame frame) {
        this.owner = frame;
    }

    public void actionPerformed(ActionEvent event) {
        if (this.owner.validateInputs()) {
            this.owner.dispose();
        }

    }
}
