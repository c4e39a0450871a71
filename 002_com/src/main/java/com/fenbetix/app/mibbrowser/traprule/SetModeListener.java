/*
 * Radio-button handler that switches SnmpRequestDialog to SNMP SET: it retitles the dialog and
 * stores 0 in _operationMode, the code getSnmpOpOnTrap saves as the operation.
 */
package com.fenbetix.app.mibbrowser.traprule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetModeListener implements ActionListener
{
    final SnmpRequestDialog dialog;

    SetModeListener(SnmpRequestDialog requestDialog)
    {
        dialog = requestDialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        dialog.setSnmpSetMode(true);
        dialog._operationMode = 0;
    }
}
