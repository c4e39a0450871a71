/*
 * Applies a saved bookmark to the browser. It puts the bookmark's OID into the OID combo, searches
 * the loaded MIB roots for that OID and logs a warning when the OID is not found. For operation
 * bookmarks it also selects the stored operation. The Swing action takes its values from the
 * BookmarkEntry given at construction, while the static method lets callers apply an OID and
 * operation without an entry.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

import com.fenbetix.util.Log;

/**
 * Perform Bookmark event
 */
class BookmarkAction extends AbstractAction implements ActionListener
{
	private BookmarkEntry _bookmark;

	public BookmarkAction(BookmarkEntry bookmark)
	{
		_bookmark = bookmark;
	}

	public void actionPerformed(ActionEvent evt)
	{
		performBookmark(_bookmark.getBookmarkOID(), _bookmark.getIsOperation(), _bookmark.getOperation());

	}

	public static void performBookmark( final String aOID, final boolean aIsOperation, final String aOperation )
	{
        boolean notSuppressed = Features.isNotSuppressed();

        MibComboBars.getOIDCombo().setSelectedItem(aOID);

        MibRootNode root = (MibRootNode) AgentPropertiesStore.getTree().getModel().getRoot();
        boolean aExists = false;
        // Each child of the tree root gets its own FindDialog, whose findNode searches that
        // subtree for the OID; a match ends the loop.
        for(int i = 0, iend = root.getChildCount(); i < iend; i++)
        {
            FindDialog findDialog =
                new FindDialog(AppContext.getFrame(), AppContext.isDialog(), (MibBrowserTreeNode)root.getChildAt(i));
            boolean found = findDialog.findNode(aOID, false);
            if (!notSuppressed)
            {
                aExists = found;
                break;
            }
            if (found)
            {
                aExists = true;
                break;
            }
        }

		if ( aExists == false ) 
		{
			Log.warn( "The MIB that contains the definition of this bookmark is not loaded. OID:" + aOID );
		}
        // The bookmark flag is set before the operation combo changes, so it is already true while
        // that combo's selection listeners run.
        if (aIsOperation)
        {
            BrowserMenus.setIsBookmark(true);
            MibComboBars.getOperationsCombo().setSelectedItem(aOperation);
        }
	}
}
