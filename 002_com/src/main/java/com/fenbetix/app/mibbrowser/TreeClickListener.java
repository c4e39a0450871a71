package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the addresses of the group clicked in the address group dialog.
 */
class TreeClickListener extends MouseAdapter {
    final AddressGroupDialog dialog;

    TreeClickListener(AddressGroupDialog dialog) {
        this.dialog = dialog;
    }

    public void mouseClicked(MouseEvent e) {
        dialog.loadSelectedGroupAddresses();
    }
}
