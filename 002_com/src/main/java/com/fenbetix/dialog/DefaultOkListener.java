package com.fenbetix.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the MibDialog as confirmed when its OK button is pressed.
 */
class DefaultOkListener implements ActionListener {
    final MibDialog dialog;

    DefaultOkListener(MibDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog._isOk = true;
    }
}
