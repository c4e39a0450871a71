/*
 * Runs the graph operation by passing MibComboBars.GRAPH to AgentPropertiesStore.goAction on each
 * action.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GraphActionListener implements ActionListener {
    public void actionPerformed(final ActionEvent actionEvent) {
        AgentPropertiesStore.goAction(MibComboBars.GRAPH);
    }
}
