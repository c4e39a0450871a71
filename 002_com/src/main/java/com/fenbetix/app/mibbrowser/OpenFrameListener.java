/*
 * Creates and shows a new MibDialog over the application frame on each action; any exception is
 * logged instead of being thrown.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenFrameListener implements ActionListener {
    public void actionPerformed(final ActionEvent actionEvent) {
        try {
            new MibDialog(AppContext.getFrame()).setVisible(true);
        }
        catch (Exception ex) {
            Log.error(ex);
        }
    }
}
