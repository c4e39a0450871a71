/*
 * Reloads the MIB of the MibRootNode given at construction whenever the action fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener {
    final MibRootNode owner;

    PanelActionListener(MibRootNode mibRootNode) {
        owner = mibRootNode;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.reloadMib();
    }
}
