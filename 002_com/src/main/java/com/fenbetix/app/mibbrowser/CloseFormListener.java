/*
 * Closes the options dialog by disposing it, without running any of the save steps in
 * SaveSettingsListener.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseFormListener implements ActionListener {
    final OptionsDialog optionsDialog;

    CloseFormListener(OptionsDialog optionsDialog) {
        this.optionsDialog = optionsDialog;
    }

    public void actionPerformed(ActionEvent evt) {
        optionsDialog.dispose();
    }

}
