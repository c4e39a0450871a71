/*
 * Close-operation hook for a session panel: when the close action fires, the panel ends all of its
 * SNMP sessions.
 */
package com.fenbetix.app.mibbrowser.operation;

import com.fenbetix.util.CloseOperationListener;

import java.awt.event.MouseEvent;

class EndSessionsListener implements CloseOperationListener {
    final SnmpSessionPanel panel;

    EndSessionsListener(SnmpSessionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void closeOperation(MouseEvent e) {
        this.panel.endAllSessions();
    }
}
