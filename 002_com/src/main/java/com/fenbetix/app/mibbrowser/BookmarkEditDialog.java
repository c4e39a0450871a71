/*
 * Creates or edits a bookmark that names an OID and can also store an SNMP operation to run on it.
 * The two-argument constructor builds the controls and layout. The titled constructor for a new
 * bookmark then fills in the OID and a proposed name through loadOid, while the edit constructor
 * loads an existing BookmarkEntry and keeps it together with its BookmarkTableModel. OK goes
 * through ValidatedCloseListener and the checkbox through RefreshListener, and saveBookmark writes
 * the entry to a BookmarkStore and the bookmarks menu.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

public class BookmarkEditDialog extends JDialog {

    JTextField _nameField;

    JTextField _oidField;

    JComboBox _operationsCombo;

    JCheckBox _operationsCheck;

    JButton _okBtn;

    JButton _cancelBtn;

    /**
     * Set only by the edit constructor; in that mode saveBookmark uses _oldBookmark and
     * _bookmarkTableModel, which the other constructors leave null.
     */
    private boolean _isEdit = false;

    private BookmarkEntry _oldBookmark;

    private BookmarkTableModel _bookmarkTableModel;

    /**
     * The OID for a new bookmark comes from MibComboBars, not from the caller.
     */
    public BookmarkEditDialog(Frame owner, String title, boolean isModal) {
        this(owner, isModal);
        this.setTitle(title);
        loadOid();
    }

    public BookmarkEditDialog(Frame owner, String title,
            BookmarkEntry bookmark, BookmarkTableModel model, boolean isModal) {
        this(owner, isModal);
        this.setTitle(title);
        loadBookmark(bookmark);
        _isEdit = true;
        _oldBookmark = bookmark;
        _bookmarkTableModel = model;
    }

    public BookmarkEditDialog(Frame owner, boolean isModal) {
        super(owner, isModal);
        initControls();
        layoutDialog();

        // The size is fixed at 400 by 250 and cannot be resized.
        setSize(400, 250);
        setResizable(false);
    }

    private void initControls() {
        _nameField = new JTextField();
        _oidField = new JTextField();
        // The OID is read-only; only the name and the operation can be changed.
        _oidField.setEditable(false);
        _operationsCombo = new JComboBox();
        _operationsCheck = new JCheckBox();
        _operationsCheck.setSelected(false);
        // The combo stays disabled until the checkbox is ticked, and updateOperationEnabled keeps
        // the two in step.
        _operationsCombo.setEnabled(false);

        _okBtn = new JButton(MibBrowserUtil.getString("Ok"));
        _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));

        _okBtn.addActionListener(new ValidatedCloseListener(this));
        _cancelBtn.addActionListener(new DialogCloseListener(this));
        _operationsCheck.addActionListener(new RefreshListener(this));

        // A fixed list of operations; TABLEVIEW is absent here and is added only by loadOid or
        // loadBookmark when it applies.
        _operationsCombo.addItem(MibComboBars.GET);
        _operationsCombo.addItem(MibComboBars.GETNEXT);
        _operationsCombo.addItem(MibComboBars.GETBULK);
        _operationsCombo.addItem(MibComboBars.GETSUBTREE);
        _operationsCombo.addItem(MibComboBars.SET);
        _operationsCombo.addItem(MibComboBars.WALK);
        _operationsCombo.addItem(MibComboBars.GRAPH);
    }

    private void layoutDialog() {

        Container cont = getContentPane();

        FormLayout layout = new FormLayout("left:pref, 4dlu, pref, 4dlu, pref:grow", "p, 4dlu, p, 4dlu, p");
        // The row group gives the three content rows the same height.
        layout.setRowGroups(new int[][] { { 1, 3, 5 } });

        PanelBuilder pBuilder = new PanelBuilder(layout);
        pBuilder.setDefaultDialogBorder();

        CellConstraints cc = new CellConstraints();

        pBuilder.addLabel(MibBrowserUtil.getString("Name"), cc.xy(1, 1));
        pBuilder.add(_nameField, cc.xywh(3, 1, 3, 1));

        pBuilder.addLabel(MibBrowserUtil.getString("OID"), cc.xy(1, 3));
        pBuilder.add(_oidField, cc.xywh(3, 3, 3, 1));

        pBuilder.addLabel(MibBrowserUtil.getString("Operation"), cc.xy(1, 5));
        pBuilder.add(_operationsCheck, cc.xy(3, 5));
        pBuilder.add(_operationsCombo, cc.xy(5, 5));

        JPanel p = new JPanel();
        p.add(_okBtn);
        p.add(_cancelBtn);

        this.getRootPane().setDefaultButton(_okBtn);

        cont.add(pBuilder.getPanel(), BorderLayout.CENTER);
        cont.add(p, BorderLayout.SOUTH);
    }

    /**
     * Proposes the symbolic name from MibUtil.translateOID when there is one. Otherwise, when
     * Features.isNotSuppressed() is true, it takes the last six characters, e.g.
     * "1.3.6.1.2.1.1.5.0" gives ".1.5.0"; an OID shorter than six characters, or any OID when the
     * flag is false, is used whole.
     */
    private void loadOid() {
        String oid = MibComboBars.getOID();
        _oidField.setText(oid);

        boolean debugRepeat = Features.isNotSuppressed();
        String name = MibUtil.translateOID(oid, false);
        boolean f = debugRepeat;
        if (name == null) {
            if (oid.length() >= 6)
                name = oid.substring(oid.length() - 6);
            else
                name = oid;
            if (!f)
                name = oid;
        }

        _nameField.setText(name);

        // While the result-table menu is active, the operations stay at the fixed list.
        if (BrowserMenus.isResultTableMenu())
            return;

        TreePath[] tp = AgentPropertiesStore.getTree().getSelectionPaths();
        if (tp == null)
            return;

        // TABLEVIEW is offered only when table view is on and a selected MIB node has exactly this
        // OID; a selection that is not a MibDefaultTreeNode ends the scan at once.
        for (int i = 0, arrayLength = tp.length; i < arrayLength; i++) {
            Object intObj = tp[i].getLastPathComponent();

            if (!(intObj instanceof MibDefaultTreeNode))
                return;

            MibNode node = ((MibDefaultTreeNode) intObj).getMibTreeNode();

            if (AgentPropertiesStore.getTableViewStatus()) {
                if (oid.equals(node.getOID().toString())) {
                    _operationsCombo.addItem(MibComboBars.TABLEVIEW);
                    // With the flag set, the scan stops at the first match.
                    if (debugRepeat)
                        return;
                }
            }
        }
    }

    /**
     * A bookmark without an operation leaves the checkbox clear and the combo disabled.
     */
    private void loadBookmark(BookmarkEntry entry) {
        _nameField.setText(entry.getBookmarkName());
        _oidField.setText(entry.getBookmarkOID());
        String op = entry.getOperation();
        if (entry.getIsOperation()) {
            _operationsCheck.setSelected(true);
            // TABLEVIEW has to be added before it is selected, because setSelectedItem on this
            // non-editable combo ignores any item not in its list.
            if (MibComboBars.TABLEVIEW.equals(op))
                _operationsCombo.addItem(MibComboBars.TABLEVIEW);
            _operationsCombo.setSelectedItem(op);
            _operationsCombo.setEnabled(true);
        }
    }

    final void updateOperationEnabled() {
        _operationsCombo.setEnabled(_operationsCheck.isSelected());
    }

    /**
     * Returns true once the bookmark is stored. It returns false, after showing a message and
     * refocusing the name field, when the name is blank after trimming, e.g. "   ".
     */
    final boolean saveBookmark() {
        String name = _nameField.getText();
        if (name.trim().length() < 1) {
            JOptionPane.showMessageDialog(AppContext.getFrame(),
                    MibBrowserUtil.getString("Bookmark name can't be empty"));
            _nameField.requestFocus();
            return false;
        }

        BookmarkStore store = new BookmarkStore();
        BookmarkEntry entry = new BookmarkEntry();

        if (_operationsCheck.isSelected()) {
            // The combo always holds items, so a selected item exists here.
            String op = _operationsCombo.getSelectedItem().toString();
            entry.setIsOperation(true);
            entry.setOperation(op);
        }

        String oid = _oidField.getText();
        entry.setBookmarkName(name);
        entry.setBookmarkOID(oid);
        // When editing, the old entry is removed from the store, the table and the menu, so a
        // renamed bookmark does not leave both entries behind.
        if (_isEdit) {
            store.removeBookmarks(this._oldBookmark);
            this._bookmarkTableModel.delete(this._oldBookmark);
            _bookmarkTableModel.add(entry);
            BrowserMenus.removeSubBookmarkMenu(_oldBookmark);
        }

        // New and edited bookmarks alike are saved and get a menu item.
        store.saveBookmarks(entry);
        BrowserMenus.addSubBookmarksMenu(entry);
        return true;
    }
}
