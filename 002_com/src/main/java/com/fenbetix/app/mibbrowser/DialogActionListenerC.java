package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edits the bookmark selected in the owning BookmarksDialog.
 */
class DialogActionListenerC implements ActionListener {
    final BookmarksDialog this$0;

    DialogActionListenerC(BookmarksDialog bookmarksDialog) {
        this$0 = bookmarksDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this$0.editSelectedBookmark();
    }
}
