/*
 * Stops the running result table operation through AgentPropertiesStore; any exception is logged
 * rather than thrown back to Swing.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OperationsMenuStopListener implements ActionListener {
    public void actionPerformed(final ActionEvent actionEvent) {
        try {
            AgentPropertiesStore.stopResultTableOperation();
        }
        catch (Exception ex) {
            Log.error(ex);
        }
    }
}
