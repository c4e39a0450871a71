package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Adds a router entry after checking that the agent returns an ARP table.
 */
class AddRouterListener implements ActionListener {
    final RouterSettingsDialog dialog;

    AddRouterListener(RouterSettingsDialog routersettingsdialog) {
        dialog = routersettingsdialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        String s = dialog._addressField.getText().trim();
        // An empty address closes the dialog without adding anything.
        if (s.length() > 0) {
            String s1 = dialog._commField.getText().trim();
            if (s1.length() == 0) {
                // An empty community defaults to "public".
                s1 = "public";
            }
            // On no data, the dialog stays open so the user can correct the input.
            if (ArpTableScanner.getArpTable(s, s1) == null) {
                JOptionPane.showMessageDialog(dialog.getOwner(), "No data available from the SNMP agent", MibBrowserUtil.getString("Warning"), 2);
                return;
            }
            // The entry text has the form "address (community)".
            dialog._routers.addItem(s + " (" + s1 + ")");
        }
        dialog.dispose();
    }
}
