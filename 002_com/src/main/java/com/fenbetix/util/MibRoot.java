/*
 * Root of a MIB node tree that also keeps the tree's list of trap nodes, which any MibNode reads
 * through getTrapNodes.
 */
package com.fenbetix.util;

import java.util.Vector;

public class MibRoot extends MibNode {
	public MibRoot(Comparable name) {
		super(name);
	}

	/**
	 * Stays null until setTrapNodes is called, and getTrapNodes then returns null.
	 */
	Vector _trapNodes;

	public void setTrapNodes(Vector trapNodes) {
		_trapNodes = trapNodes;
	}

}
