package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;

/**
 * Makes the browser's own tree nodes.
 */
public class MibBrowserTreeNodeFactory implements TreeNodeFactory {
	public MibDefaultTreeNode createTreeNode(Object userObject, MibNode mibNode) {
		return new MibBrowserTreeNode(userObject, mibNode);
	}
}
