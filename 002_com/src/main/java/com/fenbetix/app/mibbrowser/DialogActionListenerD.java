package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Jumps to the bookmark selected in the owning BookmarksDialog.
 */
class DialogActionListenerD implements ActionListener {
    final BookmarksDialog this$0;

    DialogActionListenerD(BookmarksDialog bookmarksDialog) {
        this$0 = bookmarksDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this$0.goToSelectedBookmark();
    }
}
