/*
 * Builds a new MibDialog parented to the application frame on every action and shows it. Any
 * exception while creating or showing it is logged rather than thrown.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.fenbetix.util.Log;

class ShowMibDialogListener implements ActionListener {
    final MibRootNode owner;

    ShowMibDialogListener(MibRootNode mibRootNode) {
        owner = mibRootNode;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            MibDialog dialog = new MibDialog(AppContext.getFrame());
            dialog.setVisible(true);
        } catch (Exception e) {
            Log.error(e);
        }

    }
}
