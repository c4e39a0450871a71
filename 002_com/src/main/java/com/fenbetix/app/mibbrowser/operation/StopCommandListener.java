/*
 * Forwards each action event to the session panel's stop method, ignoring the event, just as
 * StopActionListener does.
 */
package com.fenbetix.app.mibbrowser.operation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopCommandListener implements ActionListener {
    final SnmpSessionPanel panel;

    StopCommandListener(SnmpSessionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.panel.stop();
    }
}
