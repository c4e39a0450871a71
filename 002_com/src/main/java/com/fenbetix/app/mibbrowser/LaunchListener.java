/*
 * Queues a TraceRouteDialogRunner with SwingUtilities.invokeLater instead of running it inside
 * this action event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class LaunchListener implements ActionListener {
    public void actionPerformed(final ActionEvent actionEvent) {
        SwingUtilities.invokeLater(new TraceRouteDialogRunner());
    }
}
