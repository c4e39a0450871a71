/*
 * Lets the user pick an OID for the watch item dialog. It builds an Ok/Cancel button panel and
 * opens a MibDialog over the application frame with it. If the MibDialog then reports OK, its OID
 * is copied into the dialog's _oidTf field.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.dialog.MibDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

class OidSelectAction implements ActionListener
{
    final WatchItemDialog dialog;

    OidSelectAction(final WatchItemDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        MibDialog mibDialog = new MibDialog();        
        JPanel panel = new JPanel();        
        JButton okBtn = new JButton("Ok");
        JButton cancelBtn = new JButton("Cancel");
        
        panel.add(okBtn);
        panel.add(cancelBtn);
        
        if(okBtn != null) {
        	okBtn.addActionListener(new NoOpAction(this));
        }
        
		mibDialog.open(AppContext.getFrame(), true, false, false, panel, okBtn, cancelBtn, null, null);
        // On cancel the OID text field keeps whatever it held before.
        if(mibDialog.isOK())
            dialog._oidTf.setText(mibDialog.getOID());
    }

}
