package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;

/**
 * Creates the tree node object to add for a MIB node
 *
 */
public interface TreeNodeFactory
{
	/**
	 * Returns the tree node to add for mibNode, with userObject passed through as given.
	 */
	public MibDefaultTreeNode createTreeNode(Object userObject, MibNode mibNode);
}
