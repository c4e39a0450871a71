package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Jumps to the bookmark selected in the owning BookmarksDialog.
 */
class GoToBookmarkListener implements ActionListener {
    final BookmarksDialog dialog;

    GoToBookmarkListener(BookmarksDialog bookmarksDialog) {
        dialog = bookmarksDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.goToSelectedBookmark();
    }
}
