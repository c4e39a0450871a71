/*
 * Makes the bookmark edit dialog recompute which operations are enabled each time the component
 * this listener is attached to fires an action.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener
    implements ActionListener
{
    final BookmarkEditDialog dialog;

    RefreshListener(BookmarkEditDialog dialog)
    {
        super();
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ev)
    {
        dialog.updateOperationEnabled();
    }
}
