/*
 * Returns the FindDialog to its main search pane. It restores that content pane, the SIZE_1 size
 * and the find button as the Enter default, then revalidates and repaints.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetFindPaneListener
    implements ActionListener
{

    ResetFindPaneListener(FindDialog findDialog)
    {
        dialog = findDialog;
    }

    public void actionPerformed(ActionEvent ev)
    {
        dialog.setContentPane(dialog._mainContentPane);
        dialog.setSize(FindDialog.SIZE_1);
        dialog.getRootPane().setDefaultButton(dialog._findButton);
        dialog.validate();
        dialog.repaint();
    }

    final FindDialog dialog;
}
