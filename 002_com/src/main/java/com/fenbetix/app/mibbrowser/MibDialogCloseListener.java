/*
 * Disposes the JDialog given at construction each time an action event reaches it, which releases
 * that dialog's window resources.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class MibDialogCloseListener
    implements ActionListener
{

    public MibDialogCloseListener(JDialog moduleDialog)
    {
        _moduleDialog = null;
        _moduleDialog = moduleDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        _moduleDialog.dispose();
    }

    private JDialog _moduleDialog;
}
