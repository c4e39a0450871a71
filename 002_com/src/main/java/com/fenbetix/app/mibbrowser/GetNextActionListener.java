/*
 * Runs a "getnext" operation through AgentPropertiesStore.goAction for every action event,
 * ignoring its details.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GetNextActionListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        AgentPropertiesStore.goAction("getnext");
    }
}
