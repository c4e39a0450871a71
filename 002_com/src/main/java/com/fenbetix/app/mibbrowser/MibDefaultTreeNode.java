package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the MIB tree view that stands for one MIB node.
 */
public class MibDefaultTreeNode extends DefaultMutableTreeNode {
	protected MibNode _mibTreeNode;

	public MibDefaultTreeNode(Object userObj, MibNode node) {
		super(userObj);
		_mibTreeNode = node;
	}

	public MibNode getMibTreeNode() {
		return _mibTreeNode;
	}
}
