package com.fenbetix.app.mibbrowser.device;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the dialog without validating or saving anything.
 */
class CancelButtonListener implements ActionListener
{
    
    final CustomDataDialog _dialog;
    
    CancelButtonListener(CustomDataDialog dialog)
    {
        _dialog = dialog;
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        _dialog.dispose();
    }
}
