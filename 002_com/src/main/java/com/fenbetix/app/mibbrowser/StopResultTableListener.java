/*
 * Stops the current result-table operation through AgentPropertiesStore; any exception is logged
 * with its message and stack trace.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.fenbetix.util.Log;

class StopResultTableListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        try {
            AgentPropertiesStore.stopResultTableOperation();
        } catch (Exception e) {
            Log.error(e.getMessage(), e);
        }

    }
}
