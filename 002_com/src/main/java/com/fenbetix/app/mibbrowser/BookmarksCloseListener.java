/*
 * Disposes the bookmarks dialog it was built with whenever its action fires, which closes the
 * window and releases its native resources.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarksCloseListener implements ActionListener {
    final BookmarksDialog dialog;

    BookmarksCloseListener(BookmarksDialog bookmarksDialog) {
        dialog = bookmarksDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dispose();
    }
}
