/*
 * Closes the address group dialog when its action fires, by disposing the dialog given to the
 * constructor and doing nothing else.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddressGroupCancelListener implements ActionListener {
    final AddressGroupDialog dialog;

    AddressGroupCancelListener(AddressGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.dispose();
    }
}
