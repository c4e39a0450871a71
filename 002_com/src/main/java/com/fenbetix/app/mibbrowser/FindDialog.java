/*
 * Searches for the typed text, either under a MIB tree subtree or in an SNMP result table, and
 * moves the selection to the next match. Tree search uses traverse, a depth-first walk matching
 * node names, or OIDs when the text is numeric. Each node it returns is recorded in _visitedNodes
 * so the next search moves past it. Table search scans rows in order and records each returned row
 * in _visitedRows. Both sets and _oldText are static, so every instance shares them, and
 * initialize clears them. When nothing new matches, showFinishedMessage swaps in a "Finished
 * searching" pane. The static find methods look up a MibNode across all loaded MIB parsers.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibEntry;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.NodeTree;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.belvario.RowColorTable;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

public class FindDialog extends JDialog implements KeyListener
{
	JTextField _textField = new JTextField();
	JButton _findButton = new JButton(MibBrowserUtil.getString("Find Next"));
	JButton _cancelButton = new JButton(MibBrowserUtil.getString("Cancel"));
	JCheckBox _matchWord = new JCheckBox(MibBrowserUtil.getString("Match whole word only"));
	JCheckBox _matchCase = new JCheckBox(MibBrowserUtil.getString("Match case"));

	/**
	 * Root of the tree search. The table constructor never sets it, so it is null in table mode.
	 */
	DefaultMutableTreeNode _subtree;
	/**
	 * Static, so it is shared with the static traverse method and with every open FindDialog.
	 * Whichever dialog last ran initialize starts both sets afresh.
	 */
	static HashSet _visitedNodes = new HashSet();
	static HashSet _visitedRows = new HashSet();
	/**
	 * Text of the previous table search. findInTable compares against it and clears _visitedRows
	 * when the text changes, so a new term scans again from row 0.
	 */
	private static String _oldText = null;
	Container _mainContentPane;
	/**
	 * Null unless the four-argument tree constructor is used; findNode then falls back to
	 * AgentPropertiesStore.getTree().
	 */
	private NodeTree _tree;
	private RowColorTable _resultTable;
	private SnmpResultTableModel _tableModel;
	/**
	 * Read by layoutComponents during initialize, so it must be set before initialize runs, as the
	 * table constructor does.
	 */
	boolean _isFindResultTable = false;

    /**
     * SIZE_1 fits the search form and SIZE_2 fits the smaller finished notice.
     */
    static final Dimension SIZE_1 =  new Dimension(400,120);
    private static final Dimension SIZE_2 = new Dimension(240,80);

    /**
     *
     * @param owner the frame owner of this dialog
     * @param modal should be true or false
     * @param treeNode the subtree to search in.
     */
	public FindDialog(java.awt.Frame owner, boolean modal,
                      javax.swing.tree.DefaultMutableTreeNode treeNode)
	{
		super(owner, modal);
		initialize();

        this.setTitle(MibBrowserUtil.getString("Find objects in MIB tree"));
        _subtree = treeNode;
	}

    public FindDialog(java.awt.Frame owner, boolean modal,
                      javax.swing.tree.DefaultMutableTreeNode treeNode, NodeTree tree)
    {
        super(owner, modal);
        this._tree = tree;
        initialize();

        this.setTitle(MibBrowserUtil.getString("Find objects in MIB tree"));
        _subtree = treeNode;
    }

    public FindDialog(java.awt.Dialog owner, boolean modal,
                      javax.swing.tree.DefaultMutableTreeNode treeNode)
	{
		super(owner, modal);
		initialize();

        this.setTitle(MibBrowserUtil.getString("Find objects in MIB tree"));
        _subtree = treeNode;
	}

    public FindDialog(RowColorTable table, SnmpResultTableModel tableModel)
    {
        super(AppContext.getFrame(), AppContext.isDialog());
        // Table mode is set before initialize so the layout adds the Match case checkbox.
        this._isFindResultTable = true;
        this._resultTable = table;
        this._tableModel = tableModel;
        initialize();
        this.setTitle(MibBrowserUtil.getString("Find in Result Table"));
    }

	/**
	 * Resets the shared visited sets and previous text, so a newly built dialog returns the first
	 * match rather than continuing where another dialog stopped.
	 */
	private void initialize()
	{
		_visitedNodes.clear();
        _visitedRows.clear();
        _oldText = null;
        addButtonListeners();
        layoutComponents();
        setSize(SIZE_1);
	}

	/**
	 * After the dialog is shown, focus moves to the text field so the user can type straight away.
	 */
	public void setVisible(boolean visible)
	{
	    super.setVisible(visible);
        this.requestFocus();
	    if(visible)
	    {
            _textField.requestFocus();
	    }
	}

	private void addButtonListeners()
	{
		_findButton.addActionListener(new FindActionListener(this));
		_cancelButton.addActionListener(new CloseWindowListener(this));
	}

    public static boolean isNumeric(String text)
    {
        boolean notSuppressed = BasePanel.isNotSuppressed();
        char c;
        for (int i = 0, n = text.length();
             i < n; i++) {
            c = text.charAt(i);
            if(!notSuppressed)
            {
                return (c & 1) != 0;
            }
            if(c != '.' && (c > '9' || c < '0'))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Match case is not offered for the tree. Empty or blank text returns false at once, without
     * searching and without showing the finished notice.
     */
    final boolean findInTree()
    {
    	boolean matchWord = _matchWord.isSelected();
    	String text = _textField.getText().trim();
    	if(text.length() == 0)
    		return false;
    	
        return findNode(text, matchWord);
    }

    /**
     * A trailing ".0" is dropped, so "1.3.6.1.2.1.1.1.0" looks for the object node
     * "1.3.6.1.2.1.1.1", and "sysDescr.0" becomes "sysDescr". Numeric text is compared as an OID;
     * any other text is uppercased and compared against node names.
     */
    public boolean findNode(String text, boolean matchWord)
    {
        if(text.endsWith(".0"))
            text = text.substring(0, text.length()-2);

        boolean isNumeric = isNumeric(text);
        DefaultMutableTreeNode resultNode = traverse(_subtree,
                text.toUpperCase(),!isNumeric, matchWord);

        if(resultNode != null)
        {
            NodeTree tree = _tree;
            if(_tree == null)
                tree = AgentPropertiesStore.getTree();
            // Recording the selected node in _visitedNodes makes the next traverse skip it and
            // return the following match.
            tree.setSelectedNode(resultNode);
            // add node to visited nodes
            _visitedNodes.add(resultNode);

            // getRowBounds returns null when the selected path has no displayed row, so scrolling
            // happens only when there is a row to show.
            Rectangle bounds = tree.getRowBounds(tree.getRowForPath(tree.getSelectionPath()));
            if(bounds != null)
                tree.scrollRectToVisible(bounds);
            return true;
        }
        else
        {
            showFinishedMessage();
            return false;
        }
    }

    /**
     * Searches the loaded MIB parsers by name; the first root that yields a node wins.
     */
    public static MibNode find(String name)
    {
        return searchMibRoots(name, null, true);
    }

    public static MibNode find(SnmpOID oid)
    {
        return searchMibRoots(null, oid, false);
    }

    /**
     * Walks the parsers in the order MibLoadManager lists them and stops at the first non-null
     * result. It returns null when nothing matches or no parser is loaded.
     */
    private static MibNode searchMibRoots(String name, SnmpOID oid, boolean searchByName)
    {
        boolean suppressed = BasePanel.isSuppressed();
        ArrayList rootsList = MibLoadManager.getLoadedMibParsers();
        MibEntry resultNode = null;
        for (int j = 0, n = rootsList.size();
             j < n; j++) {
            MibNode rootNode = ((MibParser) rootsList.get(j)).getRoot();
            if(suppressed)
            {
                break;
            }
            if(searchByName)
            {
                resultNode = rootNode.search(name);
                if(suppressed)
                    resultNode = rootNode.searchByOID(oid);
            }
            else
            {
                resultNode = rootNode.searchByOID(oid);
            }
            if(resultNode != null)
            {
                break;
            }
        }
        if(resultNode != null)
            return (MibNode) resultNode;
        else
            return null;
    }


	/**
	 * Keeps the current visited set, so nodes already returned are skipped.
	 */
	public static DefaultMutableTreeNode traverse(DefaultMutableTreeNode root,
	   String text, boolean searchByName,boolean matchWord)
	{
		return traverse(root, text, searchByName, matchWord, false);

	}

    /**
     * Preorder depth-first walk: it tests the node itself, then each child subtree in order, and
     * returns the first match not in _visitedNodes. Only MibBrowserTreeNode instances are tested;
     * other nodes are just descended into. For name search, text must already be uppercased: with
     * matchWord off, "SYS" matches "sysDescr".
     */
    public static DefaultMutableTreeNode traverse(DefaultMutableTreeNode root,
                                                  String text, boolean searchByName,boolean matchWord,boolean newSession)
    {
        boolean notSuppressed = BasePanel.isNotSuppressed();
        if(newSession)
        {
            // A new session empties the shared visited set, so nodes returned by earlier searches
            // can be found again.
            _visitedNodes.clear();
        }

        if(root instanceof MibBrowserTreeNode)
        {
            MibNode mibTreeNode = null;
            if(root instanceof MibBrowserTreeNode)
            {
                mibTreeNode = ((MibBrowserTreeNode) root).getMibTreeNode();
            }

            // mibTreeNode is non-null here because the instanceof test above passed. Whole-word
            // matching ignores case; partial matching is an uppercase substring test.
            if(searchByName)
            {
                String name = mibTreeNode.getName().toString();

                if(matchWord)
                {
                    if(text.equalsIgnoreCase(name) && !_visitedNodes.contains(root))
                    {
                        return root;
                    }
                }
                else
                {
                    if(name.toUpperCase().indexOf(text) >= 0 && !_visitedNodes.contains(root))
                    {
                        return root;
                    }
                }
                if(!notSuppressed)
                {
                    SnmpOID textOID = new SnmpOID(text);
                    SnmpOID nodeOID = mibTreeNode.getOID();
                    if(matchWord)
                    {
                        if(textOID.equals(nodeOID) && !_visitedNodes.contains(root))
                            return root;
                    }
                    else
                    {
                        if(nodeOID.indexOf(textOID) >= 0 && !_visitedNodes.contains(root))
                            return root;
                    }
                }
            }
            else
            {
                // findNode sends only digit-and-dot text down this branch. matchWord requires OID
                // equality; otherwise any non-negative SnmpOID.indexOf result counts as a match.
                SnmpOID textOID = new SnmpOID(text);
                SnmpOID nodeOID = mibTreeNode.getOID();
                if(matchWord)
                {
                    if(textOID.equals(nodeOID) && !_visitedNodes.contains(root))
                        return root;
                }
                else
                {
                    if(nodeOID.indexOf(textOID) >= 0 && !_visitedNodes.contains(root))
                        return root;
                }
            }
        }
        // Children are searched in their tree order. The first subtree that yields an unvisited
        // node ends the walk.
        for (Enumeration i = root.children(); i.hasMoreElements();)
        {
            DefaultMutableTreeNode qualifiedNode = null;
            DefaultMutableTreeNode nextNode = (DefaultMutableTreeNode) i.nextElement();
            qualifiedNode = traverse(nextNode, text, searchByName, matchWord,newSession);
            if(qualifiedNode != null && !_visitedNodes.contains(qualifiedNode))
            {
                return qualifiedNode;
            }
            if(!notSuppressed)
            {
                break;
            }
        }
        return null;
    }

    /**
     * Repeating the same text continues past rows already returned. When nothing is left, the
     * visited rows are cleared so the next press starts again from the top. Example: if rows 2 and
     * 5 match "up", presses give 2, then 5, then the finished notice, then 2 again.
     */
    final boolean findInTable()
    {
    	boolean matchWord = _matchWord.isSelected();
        boolean matchCase = _matchCase.isSelected();
        String text = _textField.getText().trim();

        if (!text.equals(_oldText))
        {
            _visitedRows.clear();
        }
        int selectedRow = findRowIndex(text, matchWord, matchCase);

        _oldText = text;
        if(selectedRow >= 0)
        {
            // Row indexes are stored as strings, and findRowIndex checks for them in the same
            // string form.
            String rowStr = String.valueOf(selectedRow);
            _visitedRows.add(rowStr);
            // Selects the matched row with the cursor on column 0, without extending or toggling
            // the existing selection.
            _resultTable.changeSelection(selectedRow, 0, false, false);
            return true;
        }
        else
        {
            showFinishedMessage();
            _visitedRows.clear();
            return false;
        }
    }

    /**
     * Scans row by row, each row left to right, and returns the first row with any cell that
     * matches and is not in _visitedRows; otherwise it returns -1. matchWord requires equality of
     * the whole cell text; otherwise a substring match is enough. matchCase chooses between exact
     * and case-insensitive comparison.
     */
    private int findRowIndex(String text, boolean matchWord, boolean matchCase)
    {
        boolean suppressed = BasePanel.isSuppressed();
        int rowCount = _resultTable.getRowCount();
        int columnCount = _resultTable.getColumnCount();
        String tableValue;
        for (int row = 0;
             row < rowCount; row++) {
            if(suppressed)
            {
                return 0;
            }
            for (int column = 0;
                 column < columnCount; column++) {
                tableValue = _tableModel.getValueAt(row, column).toString();
                int wholeWord = matchWord ? 1 : 0;
                if(suppressed)
                {
                    break;
                }
                if(wholeWord != 0 && matchCase)
                {
                    if(text.equals(tableValue))
                    {
                        String rowStr = String.valueOf(row);
                        if(!_visitedRows.contains(rowStr))
                            return row;
                    }
                }
                else if(matchWord && !matchCase)
                {
                    if(text.equalsIgnoreCase(tableValue))
                    {
                        String rowStr = String.valueOf(row);
                        if(!_visitedRows.contains(rowStr))
                            return row;
                    }
                }
                else if(!matchWord && matchCase)
                {
                    if(tableValue.indexOf(text) >= 0)
                    {
                        String rowStr = String.valueOf(row);
                        if(!_visitedRows.contains(rowStr))
                            return row;
                    }
                }
                else
                {
                    // Case-insensitive substring matching uppercases both sides. text stays
                    // uppercased for the remaining cells, which is harmless because only this
                    // branch runs for the rest of the call.
                    tableValue = tableValue.toUpperCase();
                    text = text.toUpperCase();
                    if(tableValue.indexOf(text) >= 0)
                    {
                        String rowStr = String.valueOf(row);
                        if(!_visitedRows.contains(rowStr))
                            return row;
                    }
                }
                if(suppressed)
                {
                    break;
                }
            }
            if(suppressed)
            {
                break;
            }
        }
        return -1;
    }

	/**
	 * Five-column form: label, growing text field, and Find Next in the first row; the checkboxes
	 * across columns 1 to 3 and Cancel in column 5 in the second row. Table mode nests Match whole
	 * word and Match case in their own panel.
	 */
	private void layoutComponents()
	{
		Container leftPanelContainer = getContentPane();
        // The search form's pane is kept here, because showFinishedMessage later replaces the
        // content pane.
        _mainContentPane = leftPanelContainer;
        boolean notSuppressed = BasePanel.isNotSuppressed();
        FormLayout layout = new FormLayout(
        		"pref, 3dlu, pref:grow, 3dlu, pref",
        		"p, 3dlu, p");
        CellConstraints cc = new CellConstraints();
        		
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        
        builder.addLabel(MibBrowserUtil.getString("Find what:"), cc.xy(1,1));
        builder.add(_textField, cc.xy(3,1));
        // Key events from the text field reach keyPressed, which closes the dialog on Escape.
        _textField.addKeyListener(this);
        builder.add(_findButton, cc.xy(5,1));

        if(_isFindResultTable)
        {
            FormLayout layout2 = new FormLayout(
                    "left:p, 3dlu, p",
                    "p, 3dlu"
            );
            PanelBuilder panelBuilder2 = new PanelBuilder(layout2);
            panelBuilder2.add(_matchWord, cc.xy(1,1));
            panelBuilder2.add(_matchCase, cc.xy(3,1));
            builder.add(panelBuilder2.getPanel(), cc.xywh(1,3,3,1));
            if(!notSuppressed){
                builder.add(_matchWord, cc.xywh(1,3,3,1));
            }
        }
        else
        {
            builder.add(_matchWord, cc.xywh(1,3,3,1));
        }

        builder.add(_cancelButton, cc.xy(5,3));

        leftPanelContainer.add(builder.getPanel());
        // Enter in the dialog triggers Find Next.
        this.getRootPane().setDefaultButton(_findButton);
	}


    /**
     * Replaces the whole content pane with a notice and an Ok button wired to
     * ResetFindPaneListener, and shrinks the dialog to SIZE_2. Ok becomes the default button, so
     * Enter dismisses the notice.
     */
    private void showFinishedMessage()
    {
        FormLayout layout = new FormLayout(
                "right:pref, 3dlu, pref",
                "p"
        );
        PanelBuilder panelBuilder = new PanelBuilder(layout);
        panelBuilder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        panelBuilder.addLabel("    " + MibBrowserUtil.getString("Finished searching") + ".   ", cc.xy(1,1));
        JButton okButton = new JButton("Ok");
        panelBuilder.add(okButton, cc.xy(3,1));
        okButton.addActionListener(new ResetFindPaneListener(this));
        this.setContentPane(panelBuilder.getPanel());
        this.setSize(SIZE_2);

        this.getRootPane().setDefaultButton(okButton);

        //this line is required so that our new components take effect on the canvas.
        this.validate();
        this.repaint();
    }

    public void keyTyped(KeyEvent e)
    {
    }

    /**
     * Escape disposes the dialog; only text field key events are routed here.
     */
    public void keyPressed(KeyEvent e)
    {
        if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
            this.dispose();
    }

    public void keyReleased(KeyEvent e)
    {
    }

}
