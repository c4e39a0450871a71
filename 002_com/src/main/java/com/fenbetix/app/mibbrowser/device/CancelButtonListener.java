/*
 * Disposes the AdditionalOidDialog it was built with when its action fires, without adding or
 * modifying any entry.
 */
package com.fenbetix.app.mibbrowser.device;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener
{
    
    final AdditionalOidDialog _dialog;
    
    CancelButtonListener(AdditionalOidDialog dialog)
    {
        _dialog = dialog;
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        _dialog.dispose();
    }
}
