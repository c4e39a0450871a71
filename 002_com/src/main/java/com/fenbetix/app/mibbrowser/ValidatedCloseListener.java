package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the bookmark dialog only when saveBookmark accepts the input.
 */
class ValidatedCloseListener
    implements ActionListener
{
    final BookmarkEditDialog dialog;

    ValidatedCloseListener(BookmarkEditDialog dialog)
    {
        super();
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ev)
    {
        if(dialog.saveBookmark())
            dialog.dispose();
    }
}
