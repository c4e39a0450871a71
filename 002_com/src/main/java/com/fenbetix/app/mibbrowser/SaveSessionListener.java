/*
 * Delegates each action to SessionManager.saveSession(), ignoring the event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveSessionListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        SessionManager.saveSession();
    }
}
