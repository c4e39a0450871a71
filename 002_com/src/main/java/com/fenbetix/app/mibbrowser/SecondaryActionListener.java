/*
 * Calls showFindDialog() on the MibRootNode given at construction whenever the action fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener {
    final MibRootNode owner;

    SecondaryActionListener(MibRootNode mibRootNode) {
        owner = mibRootNode;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.showFindDialog();
    }
}
