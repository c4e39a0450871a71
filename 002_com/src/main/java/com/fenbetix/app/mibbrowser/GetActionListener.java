/*
 * Runs the "get" operation by passing that name to AgentPropertiesStore.goAction on each action.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GetActionListener implements ActionListener {
    public void actionPerformed(final ActionEvent actionEvent) {
        AgentPropertiesStore.goAction("get");
    }
}
