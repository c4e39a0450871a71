package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The status bar at the bottom of the browser, showing the message of AppContext.setStatusMessage.
 */
class StatusPanel extends JPanel {
    final AppContext owner;

    StatusPanel(AppContext owner) {
        super(new BorderLayout());
        this.owner = owner;
        setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        add(owner._statusbar, BorderLayout.CENTER);
    }
}
