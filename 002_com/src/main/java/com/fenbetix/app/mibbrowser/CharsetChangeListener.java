/*
 * Passes the charset combo's selected index to TrapConfig as soon as the selection changes, before
 * the options are saved. With no selection, getSelectedIndex passes -1.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CharsetChangeListener implements ActionListener{
    final OptionsDialog optionsDialog;

    CharsetChangeListener(OptionsDialog optionsDialog) {
        this.optionsDialog = optionsDialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        TrapConfig.setCharset(optionsDialog._charset.getSelectedIndex());
    }
}
