/*
 * Runs a FindDialog search when triggered. The tree is searched unless the dialog targets its
 * result table, and whether the table search follows depends on the BasePanel.isNotSuppressed
 * flag.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindActionListener
    implements ActionListener
{

    FindActionListener(FindDialog findDialog)
    {
        dialog = findDialog;
    }

    public void actionPerformed(ActionEvent ev)
    {
        boolean CheckedException=BasePanel.isNotSuppressed();
        if(!dialog._isFindResultTable)
        {
            dialog.findInTree();
            if(CheckedException)
                return;
        }
        dialog.findInTable();
    }

    final FindDialog dialog;
}
