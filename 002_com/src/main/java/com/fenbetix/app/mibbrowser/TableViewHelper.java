/*
 * Decides, in static state shared by all callers, whether the current MIB tree selection lies in
 * one SNMP table, and switches the table view on or off to match. updateTableView reads the
 * selected node's parent and grandparent. setTableViewMode then records the flag, adds or removes
 * the table view entry in the operations combo, and marks each selected tree node. A separate
 * vector collects column nodes until cleanColumnNames empties it.
 */
package com.fenbetix.app.mibbrowser;

import java.util.Vector;

import javax.swing.tree.TreePath;

import com.fenbetix.util.MibNode;
import com.fenbetix.util.NodeTree;

public class TableViewHelper {

	/**
	 * Column nodes gathered by updateColumnNames. Nodes are appended without any duplicate check,
	 * so the vector grows until cleanColumnNames is called.
	 */
	private static Vector _columnNames = new Vector();

	/**
	 * Table remembered from the last selection that enabled the view; a multi-node selection
	 * enables the view only for this same table.
	 */
	private static MibNode _tableNode = null;

	public static void updateColumnNames(MibNode node) {
		MibNode parent = (MibNode) node.getParent();
		if (parent == null)
			return;
		MibNode grandParent = (MibNode) parent.getParent();
		if (grandParent == null)
			return;

		// Only nodes two levels below a table node count as columns, as in table, then entry, then
		// column.
		if (grandParent.isTableNode()) {
			_columnNames.add(node);
		}
	}

	/**
	 * Update the table view for the current selection. When the selected
	 * nodes are in the same table as previous ones, the table view is
	 * available. Otherwise the table view is hidden.
	 * 
	 * @param node
	 *            TreeNode
	 * @param tree
	 *            NodeTree
	 */
	public static void updateTableView(Object node, NodeTree tree) {
		// Starts from off, so every early return below leaves the table view disabled.
		setTableViewMode(false, tree);

		MibNode mibNode = ((MibBrowserTreeNode) node).getMibTreeNode();

		MibNode parent = (MibNode) mibNode.getParent();
		if (parent == null)
			return;

		MibNode grandpa = (MibNode) parent.getParent();

		if (grandpa == null)
			return;

		// With one node selected, a table, entry or column enables the view. With several nodes
		// selected, each must be a column whose table equals the remembered one.
		if (tree.getSelectionCount() == 1
				&& (mibNode.isTableNode() || parent.isTableNode() || grandpa
						.isTableNode())) {
			setTableViewMode(true, tree);
			_tableNode = grandpa;
		} else if (grandpa.isTableNode()) {
			if (_tableNode == null) {
				_tableNode = grandpa;
			}

			if (grandpa.compareTo(_tableNode) == 0) {
				setTableViewMode(true, tree);
			}
		}
	}

	private static void setTableViewMode(boolean v, NodeTree tree) {
		boolean suppressed = Features.isSuppressed();
		AgentPropertiesStore.setTableView(v);
		boolean tableView = suppressed;

		// 1. add or remove the table view entry of the operations combo
		OperationsComboBox opCombo = MibComboBars.getOperationsCombo();
		if (opCombo != null) {
			Object selectedItem = opCombo.getSelectedItem();

			int count = opCombo.getItemCount();
			boolean booleanObj = false;
			boolean eq = v;
			for (int i = 0; i < count; i++) {
				Object item = opCombo.getItemAt(i);
				boolean matches = MibComboBars.TABLEVIEW.equals(item.toString());
				if (tableView) {
					eq = matches;
					break;
				}
				if (matches) {
					booleanObj = true;
					break;
				}
			}

			if (!eq && booleanObj) {
				// The combo's selection is cleared before the table view entry is taken out.
				opCombo.setSelectedIndex(-1);
				opCombo.removeItem(MibComboBars.TABLEVIEW);
			}
			if (v && booleanObj == false) {
				opCombo.addItem(MibComboBars.TABLEVIEW);
			}

			// Restores the item that was selected before the entry list changed.
			opCombo.setSelectedItem(selectedItem, false);

		}

		// 2. For each selected tree node, set table view status.
		setTreeSelectionTableView(v, tree);
	}

	private static void setTreeSelectionTableView(boolean v, NodeTree tree) {
		boolean suppressed = Features.isSuppressed();
		TreePath[] paths = tree.getSelectionPaths();

		boolean tableView = suppressed;
		// Nothing is selected, so there are no nodes to mark.
		if (paths == null)
			return;
		int count = paths.length;
		for (int i = 0; i < count; i++) {
			Object lastComponent = paths[i].getLastPathComponent();
			if (!(lastComponent instanceof MibBrowserTreeNode))
				return;
			MibBrowserTreeNode node = (MibBrowserTreeNode) lastComponent;
			node.setTableView(v);
			if (tableView) {
				break;
			}
		}
	}

	public static Vector getColumnNames() {
		return _columnNames;
	}

	public static void cleanColumnNames() {
		if (_columnNames != null) {
			_columnNames.clear();
		}
	}
}
