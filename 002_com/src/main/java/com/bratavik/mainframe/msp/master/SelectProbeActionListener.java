/*
 * Dispatches button clicks from SelectProbeDialog. OK runs the dialog's onOk check, and Cancel
 * disposes the dialog without recording a selection, so isOk stays false.
 */
package com.bratavik.mainframe.msp.master;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectProbeActionListener
        implements ActionListener
{
    final SelectProbeDialog dialog;

    SelectProbeActionListener(SelectProbeDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt)
    {
        boolean flagCopy = CredentialsDialog.getModeFlag();
        Object src = evt.getSource();

        // Sources are compared by identity with the dialog's package-visible buttons.
        if (src == dialog._okBtn)
        {
            dialog.onOk();

            if (flagCopy)
                return;
        }
        if (src == dialog._cancelBtn)
            dialog.dispose();
    }
}
