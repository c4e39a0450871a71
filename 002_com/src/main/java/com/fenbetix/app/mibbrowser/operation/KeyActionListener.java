/*
 * Action listener that reloads its session panel on any action; the event is ignored, as in
 * ReloadActionListener.
 */
package com.fenbetix.app.mibbrowser.operation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KeyActionListener implements ActionListener {
    final SnmpSessionPanel panel;

    KeyActionListener(SnmpSessionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.panel.reload();
    }
}
