/*
 * Hands every action event to AppContext.exit(), ignoring the event itself.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        AppContext.exit();
    }
}
