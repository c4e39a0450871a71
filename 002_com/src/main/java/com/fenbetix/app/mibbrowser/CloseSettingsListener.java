/*
 * Closes the settings window after clearing the three panels cached in SettingsHolder, so those
 * panels are not kept once the frame they belonged to is disposed.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseSettingsListener implements ActionListener {
    final SettingsFrame owner;
CloseSettingsListener(final SettingsFrame owner) {
    	this.owner = owner;
    }
    public void actionPerformed(ActionEvent evt) {
        // drop the cached setting panels
        SettingsHolder._generalSettingPanel = null;
        SettingsHolder._smtpSettingPanel = null;
        SettingsHolder._snmpSettingPanel = null;
        owner.dispose();
    }
}
