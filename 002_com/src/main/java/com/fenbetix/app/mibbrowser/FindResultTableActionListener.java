/*
 * Runs AgentPropertiesStore.findResultTable() for every action event, whatever its source or
 * command.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindResultTableActionListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        AgentPropertiesStore.findResultTable();
    }
}
