package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.NodeTree;
import com.belvario.SwingUtils;

import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A MIB tree node of the browser. Its children are made from the MIB node's children the first
 * time they are asked for; subclasses choose the child type and the popup menu items.
 */
public class MibBrowserTreeNode extends MibDefaultTreeNode {
	protected JPopupMenu _popup;
	private boolean _populated;
	private boolean _tableView;

	public MibBrowserTreeNode(Object userObj, MibNode node) {
		super(userObj, node);
	}

	/** Creates a child tree node for a child MIB node. */
	protected MibBrowserTreeNode createChild(Object userObj, MibNode node) {
		return new MibBrowserTreeNode(userObj, node);
	}

	private void populate() {
		if (_populated || _mibTreeNode == null)
			return;
		_populated = true;
		for (MibNode child = (MibNode) _mibTreeNode.getFirstChild(); child != null; child = (MibNode) child.getNextSibling())
			add(createChild(child.getName(), child));
	}

	public int getChildCount() {
		populate();
		return super.getChildCount();
	}

	public TreeNode getChildAt(int index) {
		populate();
		return super.getChildAt(index);
	}

	public Enumeration children() {
		populate();
		return super.children();
	}

	public boolean isLeaf() {
		return _mibTreeNode == null ? super.isLeaf() : _mibTreeNode.getFirstChild() == null;
	}

	public JPopupMenu getPopupMenu() {
		if (_popup == null) {
			_popup = new NodePopupMenu(this);
			addOperationsMenu(_mibTreeNode);
			_popup.addSeparator();
			JMenuItem item = BrowserMenus.createMenuItem(MibBrowserUtil.getString("Find"), "find.png");
			item.addActionListener(new NodeFirstActionListener(this));
			_popup.add(item);
			item = BrowserMenus.createMenuItem("Expand Subtree", null);
			item.addActionListener(new NodeThirdActionListener(this));
			_popup.add(item);
			item = BrowserMenus.createMenuItem("Export to CSV", null);
			item.addActionListener(new NodeSecondActionListener(this));
			_popup.add(item);
			setTableView(_tableView);
		}
		return _popup;
	}

	/** Adds the SNMP operations for node to the popup menu. */
	protected void addOperationsMenu(MibNode node) {
		BrowserMenus.createTreeNodePopupMenu(_popup, false, node);
	}

	protected void showFindDialog() {
		FindDialog dlg = new FindDialog(AppContext.getFrame(), AppContext.isDialog(), this, AgentPropertiesStore.getTree());
		SwingUtils.centerOnFrame(AppContext.getFrame(), dlg);
		dlg.setVisible(true);
	}

	/** Writes this node and all nodes below it to a CSV file the user chooses. */
	protected void sendTrapsBelow() {
		TrapSendingWalker walker = new TrapSendingWalker();
		if (walker.init()) {
			MibNode.traverse(_mibTreeNode, walker);
			walker.close();
		}
	}

	/** Expands this node and all nodes below it. */
	protected void expandSubtree() {
		if (!isLeaf())
			AgentPropertiesStore.getTree().expandNode(this);
	}

	/** Collapses the expanded nodes below this one, so that expanding it again shows one level. */
	protected void collapsed() {
		NodeTree tree = AgentPropertiesStore.getTree();
		if (tree == null || !_populated)
			return;
		for (Enumeration e = children(); e.hasMoreElements();)
			tree.collapsePath(new TreePath(((MibBrowserTreeNode) e.nextElement()).getPath()));
	}

	/** Enables the Table View item of the popup menu while the node is part of a table selection. */
	void setTableView(boolean b) {
		_tableView = b;
		if (_popup == null)
			return;
		for (int i = 0; i < _popup.getComponentCount(); i++) {
			if (_popup.getComponent(i) instanceof JMenuItem
					&& MibComboBars.TABLEVIEW.equals(((JMenuItem) _popup.getComponent(i)).getText()))
				_popup.getComponent(i).setEnabled(b);
		}
	}
}
