package com.fenbetix.app.mibbrowser.device;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the OK button. A new entry is validated, an edited entry
 * is modified; on success the dialog is closed.
 */
class OkButtonListener implements ActionListener
{
    final AdditionalOidDialog _dialog;
    
    OkButtonListener(AdditionalOidDialog dialog)
    {
        _dialog = dialog;
    }
    public void actionPerformed(ActionEvent actionEvent)
    {
        // Both branches check _isEdit; if the validate or modify step changed it, both could run
        // in a single click.
        if(!_dialog._isEdit)
        {
            if(_dialog.addEntry())
            {
                _dialog.dispose();
            }
        }

        if(_dialog._isEdit)
        {
            if(_dialog.modify())
            {
                _dialog.dispose();
            }
        }
        
    }
}
