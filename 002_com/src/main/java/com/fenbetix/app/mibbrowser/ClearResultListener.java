/*
 * Empties the shared result model and resets the row colours of the result table; any exception is
 * logged rather than thrown out of the event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.fenbetix.util.Log;

class ClearResultListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        try {
            AgentPropertiesStore._resultModel.clear();
            AgentPropertiesStore._resultTable.removeRowForegroundColor();
        } catch (Exception e) {
            Log.error(e);
        }

    }
}
