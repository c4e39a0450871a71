/*
 * Listens to expansion of the MIB tree. Expanding a node that has exactly one child expands that
 * child too, and collapsing a node notifies it through collapsed().
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree expansion listener.
 */
class TreeExpansionHandler implements TreeExpansionListener {
	JTree _tree;

	public TreeExpansionHandler(JTree tree) {
		_tree = tree;
	}

	@Override
	public void treeExpanded(TreeExpansionEvent e) {
		TreePath treePath = e.getPath();

		Object comp = treePath.getLastPathComponent();

		if (comp instanceof MibBrowserTreeNode) {
			MibBrowserTreeNode aNode = (MibBrowserTreeNode) comp;

			// a single child is expanded as well
			if (aNode.getChildCount() == 1) {
				TreeNode child = aNode.getChildAt(0);

				TreePath childPath = new TreePath(((MibBrowserTreeNode) child).getPath());

				// Expanding the child fires treeExpanded again for it, so a chain of only children
				// opens level by level in one click.
				_tree.expandPath(childPath);
			}
		}
	}

	@Override
	public void treeCollapsed(TreeExpansionEvent e) {
		TreePath treePath = e.getPath();

		Object comp = treePath.getLastPathComponent();
		if (comp instanceof MibBrowserTreeNode) {
			MibBrowserTreeNode aNode = (MibBrowserTreeNode) comp;
			aNode.collapsed();
		}
	}
}
