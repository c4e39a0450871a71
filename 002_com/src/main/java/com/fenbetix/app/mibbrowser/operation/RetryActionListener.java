/*
 * Action listener that calls retry on its session panel for every event, the same call
 * HandlerActionListener makes.
 */
package com.fenbetix.app.mibbrowser.operation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RetryActionListener implements ActionListener {
    final SnmpSessionPanel panel;

    RetryActionListener(SnmpSessionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.panel.retry();
    }
}
