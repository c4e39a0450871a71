/*
 * Loads MIB files through AppContext and, when names come back, has MibLoadManager repaint with
 * them. A null result skips the repaint, and any exception is only logged.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadMibListener implements ActionListener {
    public void actionPerformed(final ActionEvent actionEvent) {
        try {
            final String[] loadMib = AppContext.loadMib();
            if (loadMib != null) {
                MibLoadManager.repaintAll(loadMib);
            }
        }
        catch (Exception ex) {
            Log.error(ex);
        }
    }
}
