/*
 * Shows a bookmark list in a table next to Edit, Delete, Go and Close buttons, and acts on
 * whichever rows are selected. The table is backed by a BookmarkTableModel built over the list
 * given to the constructor. Each button listener and the table's mouse listener receives this
 * dialog. Deleting keeps three places in step: the table model, a BookmarkStore and the bookmark
 * menus in BrowserMenus.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.belvario.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class BookmarksDialog extends JDialog
{
  JButton _editBtn = new JButton(MibBrowserUtil.getString("Edit"));
  JButton _deleteBtn = new JButton(MibBrowserUtil.getString("Delete"));
  JButton _closeBtn = new JButton(MibBrowserUtil.getString("Close"));
  JButton _goBtn = new JButton(MibBrowserUtil.getString("Go"));
  
  JTable _bookmarksTable;
  /**
   * The caller's list, handed straight to the table model when the dialog is laid out.
   */
  private List _bookmarks;

  public BookmarksDialog(Frame owner, String title, List bookmarks, boolean modal)
  {
    super(owner, title, modal);
    _bookmarks = bookmarks;
    layoutComponents();
    this.setSize(600, 550);
  }
  
  private void layoutComponents()
  {
    BookmarkTableModel bm = new BookmarkTableModel(_bookmarks);

    _bookmarksTable = new JTable();
    _bookmarksTable.setModel(bm);
    _bookmarksTable.setSize(new Dimension(400, 220));
    // These widths assume the model has at least three columns; getColumn throws for a missing
    // index.
    _bookmarksTable.getColumnModel().getColumn(0).setPreferredWidth(100);
    _bookmarksTable.getColumnModel().getColumn(1).setPreferredWidth(250);
    _bookmarksTable.getColumnModel().getColumn(2).setPreferredWidth(50);
    
    Container contentPane = getContentPane();
    // The scroll pane fills column 1 across all nine rows. The buttons sit in column 3 on rows 1,
    // 3, 5 and 7, and the growing last row absorbs extra height.
    FormLayout layout = new FormLayout(
        "p:g,5dlu,p",  // 2 columns
        "p,3dlu,p,3dlu,p,3dlu,p,3dlu,p:g");
    PanelBuilder builder = new PanelBuilder(layout);
    builder.setDefaultDialogBorder();
    CellConstraints cc = new CellConstraints();
    
    builder.add(new JScrollPane(_bookmarksTable), cc.xywh(1,1,1,9));
    builder.add(_editBtn, cc.xy(3,1));
    builder.add(_deleteBtn, cc.xy(3,3));
    builder.add(_goBtn, cc.xy(3,5));
    builder.add(_closeBtn, cc.xy(3,7));
    
    contentPane.add(builder.getPanel(), BorderLayout.CENTER);
    
    _editBtn.addActionListener(new EditBookmarkListener(this)); 
    _deleteBtn.addActionListener(new RemoveBookmarksListener(this));
    _goBtn.addActionListener(new GoToBookmarkListener(this));
    _closeBtn.addActionListener(new BookmarksCloseListener(this));
    _bookmarksTable.addMouseListener(new BookmarkSelectionListener(this));
  }
  
  final void removeSelectedBookmarks()
  { 
    boolean isDebugOff = BasePanel.isSuppressed();

    BookmarkTableModel bm = (BookmarkTableModel)_bookmarksTable.getModel();
    BookmarkEntry entry = null;
    BookmarkStore bs = new BookmarkStore();
    
    // With several rows selected, every selected row is removed. The single-row path below treats
    // a count of 0 as no selection.
    if (_bookmarksTable.getSelectedRowCount() > 1)
    {
      List entries = new ArrayList();
      // each deletion shifts the following rows up by one
      int[] rows = _bookmarksTable.getSelectedRows();
      for (int i = 0, tot = rows.length; i < tot; i++)
      {
        // JTable returns selected rows in ascending order, so subtracting i tracks the shift. For
        // example, rows {2,5,7} delete model indices 2, 4 and 5, which are the original rows 2, 5
        // and 7.
        entries.add(bm.getBookmarks(rows[i] - i));
        bm.delete(rows[i] - i);
      }
      // Menu entries are removed only after all model deletions, and the store then gets the whole
      // list in one call.
      for (int i = 0, tot = entries.size(); i < tot; i++)
      {
        entry = (BookmarkEntry)entries.get(i);
        BrowserMenus.removeSubBookmarkMenu(entry);
      }
      bs.removeBookmarks(entries);
    }
    else 
    {
      // getSelectedRow gives -1 when nothing is selected, so the guard makes Delete do nothing in
      // that case.
      int index = _bookmarksTable.getSelectedRow();
      if(index >= 0)
      {
        entry = bm.getBookmarks(index);
        bm.delete(index);
        bs.removeBookmarks(entry);
        BrowserMenus.removeSubBookmarkMenu(entry);
      }
    }
  }
  
  final void editSelectedBookmark()
  {
    if(_bookmarksTable.getSelectedRowCount() > 0)
    {
      BookmarkTableModel model = (BookmarkTableModel)_bookmarksTable.getModel(); 
      // With several rows selected, getSelectedRow yields the lowest one, so only that entry is
      // edited.
      BookmarkEntry entry = model.getBookmarks(_bookmarksTable.getSelectedRow());
      BookmarkEditDialog f = new BookmarkEditDialog(AppContext.getFrame(), 
                    MibBrowserUtil.getString("Edit Bookmark"), entry,
                    model, AppContext.isDialog());
      SwingUtils.centerOnFrame(AppContext.getFrame(), f);
      f.setVisible(true);
    }
  }
  
  final void goToSelectedBookmark()
  {
    BookmarkTableModel model = (BookmarkTableModel)_bookmarksTable.getModel(); 
    if(_bookmarksTable.getSelectedRowCount() > 0) {
    BookmarkEntry entry = model.getBookmarks(_bookmarksTable.getSelectedRow());
    // The jump uses the entry's OID together with its operation flag and operation.
    BookmarkAction.performBookmark(entry.getBookmarkOID(), entry.getIsOperation(), entry.getOperation());
    }
  }
}
