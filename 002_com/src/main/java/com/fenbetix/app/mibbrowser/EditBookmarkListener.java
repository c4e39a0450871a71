/*
 * Hands its action to the bookmarks dialog by calling editSelectedBookmark on it; the dialog
 * reference given to the constructor is its only state.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditBookmarkListener implements ActionListener {
    final BookmarksDialog dialog;

    EditBookmarkListener(BookmarksDialog bookmarksDialog) {
        dialog = bookmarksDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.editSelectedBookmark();
    }
}
