/*
 * Tears down the watch view when its tab is closed. It empties and drops the shared panel, stops
 * the poll timer, clears the static model, table and item list, and unregisters the connection
 * listener.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.ConnectionManager;
import com.fenbetix.util.CloseOperationListener;

import java.awt.event.MouseEvent;

class WatchCloseOperation implements CloseOperationListener
{
    final WatchPanel panel;

    WatchCloseOperation(final WatchPanel panel)
    {
        this.panel = panel;
    }

    public void closeOperation(MouseEvent e) {
        if (WatchPanel._watchPanel != null) {
            WatchPanel._watchPanel.removeAll();
            WatchPanel._watchPanel = null;
        }
        if (panel._watchTablePollAction != null) {
            panel._watchTablePollAction.closeTimer();
        }
        panel._watchTablePollAction = null;
        WatchPanel._tbModel = null;
        WatchPanel._watchTable = null;
        if (WatchPanel._watchItems != null) {
            WatchPanel._watchItems.clear();
        }
        if (panel._listener != null) {
            ConnectionManager.getInstance().removeListener(panel._listener);
            // Nulling after removal means a later call skips unregistration, as the other null
            // checks do for their fields.
            panel._listener = null;
        }
    }
}
