package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the SNMPv3 settings of the agent properties dialog only while version 3 is chosen.
 */
class VersionChangeAction implements ActionListener {
    final AgentPropertiesDialog dialog;

    VersionChangeAction(AgentPropertiesDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.showV3Panel("3".equals(dialog._versionField.getSelectedItem()));
    }
}
