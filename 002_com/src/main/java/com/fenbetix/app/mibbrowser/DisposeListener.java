/*
 * Disposes the suffix dialog when its action fires; nothing in the dialog is read first.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener
    implements ActionListener
{
    final SuffixDialog dialog;

    DisposeListener(SuffixDialog dialog)
    {
        super();
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ev)
    {
        dialog.dispose();
    }
}
