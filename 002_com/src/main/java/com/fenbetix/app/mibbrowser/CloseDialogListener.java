/*
 * Closes the DialogFrame given at construction by disposing it on any action event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
    private final DialogFrame dialogFrame;

    CloseDialogListener(final DialogFrame dialogFrame) {
        this.dialogFrame = dialogFrame;
    }
    
    public void actionPerformed(final ActionEvent actionEvent) {
        this.dialogFrame.dispose();
    }
}
