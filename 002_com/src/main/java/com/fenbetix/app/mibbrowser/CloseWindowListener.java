/*
 * Disposes the FindDialog it was built with whenever its action fires, which closes that dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseWindowListener
    implements ActionListener
{

    CloseWindowListener(FindDialog findDialog)
    {
        dialog = findDialog;
    }

    public void actionPerformed(ActionEvent ev)
    {
        dialog.dispose();
    }

    final FindDialog dialog;
}
