package com.fenbetix.app.mibbrowser.traprule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the request dialog to GET mode, code 1.
 */
class GetModeListener implements ActionListener
{
    final SnmpRequestDialog dialog;

    GetModeListener(SnmpRequestDialog snmprequestdialog)
    {
        dialog = snmprequestdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        dialog.setSnmpSetMode(false);
        dialog._operationMode = 1;
    }
}
