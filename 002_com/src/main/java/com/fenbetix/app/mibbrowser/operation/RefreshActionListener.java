/*
 * Action listener that calls refresh on its session panel for every action event it receives,
 * ignoring the event's details.
 */
package com.fenbetix.app.mibbrowser.operation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
    final SnmpSessionPanel panel;

    RefreshActionListener(SnmpSessionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.panel.refresh();
    }
}
