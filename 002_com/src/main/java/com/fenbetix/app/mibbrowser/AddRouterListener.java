/*
 * Adds a router entry to the settings dialog after probing its SNMP agent for an ARP table; a
 * blank address just closes the dialog.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class AddRouterListener implements ActionListener {
    final RouterSettingsDialog dialog;

    AddRouterListener(RouterSettingsDialog settingsDialog) {
        dialog = settingsDialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String address = dialog._addressField.getText().trim();
        if (address.length() > 0) {
            String community = dialog._commField.getText().trim();
            if (community.length() == 0) {
                community = "public";
            }
            // On a null ARP table the warning returns early, so the dialog stays open and nothing
            // is added.
            if (ArpTableScanner.getArpTable(address, community) == null) {
                JOptionPane.showMessageDialog(dialog.getOwner(), "No data available from the SNMP agent", MibBrowserUtil.getString("Warning"), 2);
                return;
            }
            dialog._routers.addItem(address + " (" + community + ")");
        }
        dialog.dispose();
    }
}
