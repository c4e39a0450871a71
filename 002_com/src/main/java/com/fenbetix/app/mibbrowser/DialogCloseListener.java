/*
 * Disposes the bookmark edit dialog without calling saveBookmark, so its edits are not saved.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener
    implements ActionListener
{
    final BookmarkEditDialog dialog;

    DialogCloseListener(BookmarkEditDialog dialog)
    {
        super();
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ev)
    {
        dialog.dispose();
    }
}
