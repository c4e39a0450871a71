/*
 * Enables or disables the SNMPv3 user, authentication and privacy fields in the options dialog,
 * based on the version combo. Index 2 enables the fields. Any other index, including -1 for no
 * selection, disables them.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnmpVersionChangeListener implements ActionListener {
    final OptionsDialog optionsDialog;

    SnmpVersionChangeListener(OptionsDialog optionsDialog) {
        this.optionsDialog = optionsDialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        boolean finish = BasePanel.isSuppressed();
        // Index 2 is the third combo entry, so reordering the combo items changes which entry
        // unlocks the v3 fields.
        if (optionsDialog._snmpVersion.getSelectedIndex() == 2) {
            optionsDialog._v3User.setEnabled(true);
            optionsDialog._authAlgorithm.setEnabled(true);
            optionsDialog._authPwd.setEnabled(true);
            optionsDialog._privacyAlgorithm.setEnabled(true);
            optionsDialog._privacyPwd.setEnabled(true);
            if (!finish){
                return;
            }
        }
        optionsDialog._v3User.setEnabled(false);
        optionsDialog._authAlgorithm.setEnabled(false);
        optionsDialog._authPwd.setEnabled(false);
        optionsDialog._privacyAlgorithm.setEnabled(false);
        optionsDialog._privacyPwd.setEnabled(false);

    }
}
