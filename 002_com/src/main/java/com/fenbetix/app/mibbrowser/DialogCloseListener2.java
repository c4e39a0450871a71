package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the bookmarks dialog without acting on any bookmark.
 */
class DialogCloseListener2 implements ActionListener {
    final BookmarksDialog this$0;

    DialogCloseListener2(BookmarksDialog bookmarksDialog) {
        this$0 = bookmarksDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this$0.dispose();
    }
}
