/*
 * Action listener that calls its session panel's stop method on any action, the same call
 * StopCommandListener makes.
 */
package com.fenbetix.app.mibbrowser.operation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopActionListener implements ActionListener {
    final SnmpSessionPanel panel;

    StopActionListener(SnmpSessionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.panel.stop();
    }
}
