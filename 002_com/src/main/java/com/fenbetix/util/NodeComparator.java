/*
 * Orders MIB nodes so that a node named as another's ancestor sorts before it; unrelated nodes
 * sort by depthOf, shallower first.
 */
package com.fenbetix.util;

import java.util.Comparator;

class NodeComparator implements Comparator {
	final MibParser parser;
	private NodeComparator(MibParser p) {
		parser = p;
	}

	public int compare(Object _node1, Object _node2) {
		MibNode node1 = (MibNode) _node1;
		MibNode node2 = (MibNode) _node2;
		Comparable id1 = node1.getName();
		Comparable id2 = node2.getName();
		if (parser.hasAncestorNamed(node1, id2))
			return 1;
		if (parser.hasAncestorNamed(node2, id1))
			return -1;
		int depth1 = parser.depthOf(node1);
		int depth2 = parser.depthOf(node2);
		return depth1 - depth2;	
	}

	public boolean equals(Object obj) {
		return true;
	}

	/**
	 * Package-visible route to the private constructor; the tag argument is not used.
	 */
	NodeComparator(MibParser p, AccessTag tag) {
		this(p);
	}
}
