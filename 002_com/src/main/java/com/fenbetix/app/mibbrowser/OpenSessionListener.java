/*
 * Delegates each action to SessionManager.openSession(), ignoring the event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenSessionListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        SessionManager.openSession();
    }
}
