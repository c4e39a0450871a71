package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that runs an SNMP getnext through the shared dispatcher.
 */
class GetNextActionListener2 implements ActionListener {
    public void actionPerformed(final ActionEvent actionEvent) {
        AgentPropertiesStore.goAction("getnext");
    }
}
