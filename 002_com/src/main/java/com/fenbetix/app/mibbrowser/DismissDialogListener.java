package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the address group dialog without changing any selection.
 */
class DismissDialogListener implements ActionListener {
    final AddressGroupDialog this$0;

    DismissDialogListener(AddressGroupDialog dialog) {
        this$0 = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this$0.dispose();
    }
}
