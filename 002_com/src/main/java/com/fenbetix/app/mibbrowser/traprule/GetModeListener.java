/*
 * Radio-button handler that switches SnmpRequestDialog to SNMP GET: it retitles the dialog and
 * stores 1 in _operationMode, the code getSnmpOpOnTrap saves as the operation.
 */
package com.fenbetix.app.mibbrowser.traprule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GetModeListener implements ActionListener
{
    final SnmpRequestDialog dialog;

    GetModeListener(SnmpRequestDialog requestDialog)
    {
        dialog = requestDialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        dialog.setSnmpSetMode(false);
        dialog._operationMode = 1;
    }
}
