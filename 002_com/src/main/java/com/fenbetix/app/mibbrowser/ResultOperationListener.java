/*
 * Runs AgentPropertiesStore.performResultOperation() on each action and logs any exception instead
 * of letting it reach the event thread.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.fenbetix.util.Log;

class ResultOperationListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        try {
            AgentPropertiesStore.performResultOperation();
        } catch (Exception e) {
            Log.error(e);
        }

    }
}
