/*
 * Abstract TreeManager base for the structural tree that adds nothing to TreeManager.
 */
package com.bratavik.mainframe.tree;

import com.bratavik.mainframe.nodes.TreeNode;

public abstract class StructuralTreeManager extends TreeManager{

	public StructuralTreeManager(TreeNode root) {
		super(root);		
	}
}
