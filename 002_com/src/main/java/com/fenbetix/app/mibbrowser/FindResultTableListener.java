/*
 * Stateless listener; each event, whatever its source or command, triggers the shared result-table
 * search held by AgentPropertiesStore.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates to AgentPropertiesStore.findResultTable().
 */
class FindResultTableListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        AgentPropertiesStore.findResultTable();
    }
}
