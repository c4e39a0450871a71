package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns the authentication and privacy fields on or off for the chosen SNMPv3 security level.
 */
class SecLevelChangeAction implements ActionListener {
    final AgentPropertiesDialog dialog;

    SecLevelChangeAction(AgentPropertiesDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.updateSecurityFields(dialog._secLevels.getSelectedIndex());
    }
}
