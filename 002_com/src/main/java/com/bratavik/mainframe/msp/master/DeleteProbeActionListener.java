/*
 * Routes button clicks from the delete-probe dialog to its actions: the delete button deletes the
 * selected probes, the refresh button reloads the probe list, and the close button disposes the
 * dialog.
 */
package com.bratavik.mainframe.msp.master;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteProbeActionListener
        implements ActionListener
{
    final DeleteProbeDialog dialog;

    DeleteProbeActionListener(DeleteProbeDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt)
    {
        boolean flagCopy = CredentialsDialog.getModeFlag();
        // Buttons are told apart by identity against the dialog's package-visible button fields,
        // so this listener must be registered on those same button instances.
        Object src = evt.getSource();

        if (src == dialog._delButton)
        {
            dialog.deleteSelectedProbes();

            if (flagCopy)
                return;
        }
        if (src == dialog._refreshButton)
        {
            dialog.refreshProbes();

            if (flagCopy)
                return;
        }
        if (src == dialog._closeButton)
            dialog.closeDialog();
    }


}
