/*
 * Copies a MibEntry tree into Swing DefaultMutableTreeNode objects labelled with each node's name
 * and shows the result in a JTree window.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeViewUtil {

	public static DefaultMutableTreeNode convertCTreeNodeToJTreeNode(
			MibEntry cRoot) {
		return convertNode(cRoot, null);
	}

	/**
	 * Creates the Swing root only on the first call; each recursive call gets the Swing node
	 * already made for its MibEntry and adds that entry's children to it in sibling order. A null
	 * MibEntry gives null.
	 */
	private static DefaultMutableTreeNode convertNode(MibEntry cRoot,
			DefaultMutableTreeNode root) {
		Command[] commands = MibBrowserUtil.getCommands();
		 
		if (cRoot == null) {
			return null;
		}

		if (root == null) {
			root = new DefaultMutableTreeNode(cRoot.getName().toString());

		}
		MibEntry child = cRoot.getFirstChild();

		while (child != null) {
			DefaultMutableTreeNode jChild = new DefaultMutableTreeNode(child.getName().toString());
			root.add(jChild);
			jChild = convertNode(child, jChild);
			if (commands == null)
				return jChild;

			child = child.getNextSibling();
			if (commands == null)
				break;

		}

		return root;
	}

	/**
	 * Opens a 790 by 590 window with a scrolling JTree of the given tree; FrameCloseListener is
	 * added after the window is made visible.
	 */
	public static void showTree(MibEntry plainTree) {
		JFrame f = new JFrame();
		DefaultMutableTreeNode root = convertCTreeNodeToJTreeNode(plainTree);
		JTree tree = new JTree(root);
		JScrollPane trees = new JScrollPane(tree);
		f.getContentPane().add(trees);
		f.setSize(790, 590);
		f.setVisible(true);
		f.addWindowListener(new FrameCloseListener());
	}

}
