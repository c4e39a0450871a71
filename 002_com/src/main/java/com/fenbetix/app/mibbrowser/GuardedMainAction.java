/*
 * Listener that opens BrowserMenus.showLargeDialog and logs any exception it throws, so the
 * failure does not propagate into the Swing event thread.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GuardedMainAction implements ActionListener {
    public void actionPerformed (ActionEvent ae) {
        try {
            BrowserMenus.showLargeDialog();
        } catch (Exception e) {
            Log.error(e);
        }
    }
}
