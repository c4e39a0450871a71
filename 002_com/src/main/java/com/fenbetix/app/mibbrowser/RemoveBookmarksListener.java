/*
 * Hands its action to the bookmarks dialog by calling removeSelectedBookmarks on it; the dialog
 * reference from the constructor is its only state.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveBookmarksListener implements ActionListener {
    final BookmarksDialog dialog;

    RemoveBookmarksListener(BookmarksDialog bookmarksDialog) {
        dialog = bookmarksDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.removeSelectedBookmarks();
    }
}
