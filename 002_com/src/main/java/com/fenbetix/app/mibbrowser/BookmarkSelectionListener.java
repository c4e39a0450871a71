package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a bookmark in the bookmarks dialog goes to it.
 */
class BookmarkSelectionListener extends MouseAdapter {
    final BookmarksDialog dialog;

    BookmarkSelectionListener(BookmarksDialog dialog) {
        this.dialog = dialog;
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2)
            dialog.goToSelectedBookmark();
    }
}
