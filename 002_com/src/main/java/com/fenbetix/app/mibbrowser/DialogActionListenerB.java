package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the selected bookmarks from the owning BookmarksDialog.
 */
class DialogActionListenerB implements ActionListener {
    final BookmarksDialog this$0;

    DialogActionListenerB(BookmarksDialog bookmarksDialog) {
        this$0 = bookmarksDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this$0.removeSelectedBookmarks();
    }
}
