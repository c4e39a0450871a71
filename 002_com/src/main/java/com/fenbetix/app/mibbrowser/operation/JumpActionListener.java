/*
 * Action listener that forwards any action event to the session panel's jump method;
 * JumpCommandListener does exactly the same.
 */
package com.fenbetix.app.mibbrowser.operation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JumpActionListener implements ActionListener {
    final SnmpSessionPanel panel;

    JumpActionListener(SnmpSessionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.panel.jump();
    }
}
