/*
 * Opens the SNMPv3 trap settings dialog on the panel's current trap properties. Only when isOk
 * reports confirmation does it replace the panel's properties with the edited ones; otherwise they
 * stay unchanged.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditTrapPropertiesListener implements ActionListener {
    EditTrapPropertiesListener(TrapSenderPanel _this) {
        this.trapSenderPanel = _this;
    }

    public void actionPerformed(ActionEvent e) {
        TrapV3SettingsDialog dlg = new TrapV3SettingsDialog(trapSenderPanel._snmpV3TrapProperties);
        dlg.setVisible(true);
        if (dlg.isOk()) {
            trapSenderPanel._snmpV3TrapProperties = dlg.getTrapProperties();
        }
    }

    final TrapSenderPanel trapSenderPanel;
}
