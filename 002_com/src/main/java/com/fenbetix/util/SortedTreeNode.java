/*
 * Tree node that keeps its children ordered by their names' compareTo: addChild finds the insert
 * position by binary search over the current children, and search descends along that order.
 * Insertion, search and getNext all lock on the tree root, so callers sharing one tree are
 * serialized on it. getNext gives a pre-order successor for walking every node in sequence.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

/**
 * A tree node that keeps its children sorted by name.
 */
public class SortedTreeNode extends MibEntry {

	public SortedTreeNode(Comparable name) {
		super(name);
	}
	
	public SortedTreeNode(Comparable name, MibEntry parent)
	{
		super(name, parent);
	}
	
	@Override
	protected MibEntry createNode(Comparable key, MibEntry parent)
	{
		return new SortedTreeNode(key, parent);
	}
	
	@Override
	public MibEntry addChild(Comparable nodeKey)
	{
		MibEntry child;
		// The new node is created with the tree root as its parent argument and is then placed
		// under this node by addChild.
		child = createNode(nodeKey, _root);
		addChild(child);
		return child;
	}

	@Override
	public MibEntry appendChild(MibEntry child) {
		// Appending is routed through the sorted insert so no call can put a child out of order.
		return addChild(child);
	}

	@Override
	public MibEntry addChild(MibEntry child)
	{
		// Detach the node first if it already belongs to this tree
		if (this.isInSameTree(child))
		{
			// Removing the node first stops it from sitting in two places of the same tree after
			// it is inserted again.
			removeNode(child);
		}

		synchronized (_root)
		{
			Comparable key = child.getRawName();

			if (_firstChild == null)
			{
				return super.appendChild(child);
			}

			int n = 0;
			// The children are copied into an array in sibling order so binarySearchNextElement
			// can search them; this relies on the children already being sorted.
			MibEntry childs[] = new MibEntry[getChildNodeCount()];
			MibEntry c = _firstChild;
			do
			{
				childs[n++] = c;
				c = c._nextSibling;
			} while (c != null);

			// The search returns the child that should follow the new key; when there is none the
			// key is the largest and the child goes at the end. Example: with children a, c, e and
			// key d, the result is e and d is inserted before it.
			MibEntry refs = (MibEntry) FileUtils.binarySearchNextElement(childs,
					key);
			if (refs == null)
			{
				return super.appendChild(child);
			}

			return insertBefore(child, refs);
		}
	}

	/**
	 * Moves through the tree comparing the key with each node's name: forward along siblings while
	 * the key is larger, back to the previous sibling after checking its right-most node when the
	 * key is smaller, and down to the first child once no next sibling is left. Returns the node
	 * whose name compares equal, or null when the path ends without a match.
	 */
	@Override
	public MibEntry search(Comparable parsePath)
	{
		Command[] commands = MibBrowserUtil.getCommands();
		MibEntry tree = this;
		int result;
		MibEntry temp;

		synchronized (tree.getRoot())
		{
			while (true)
			{
				result = compareNames(parsePath, tree.getName());
				if (result < 0)
				{
					if (tree._prevSibling == null)
					{
						return null;
					}
					// The key can only be below the previous sibling; check its
					// right-most node first.
					temp = getRightMost(tree._prevSibling);
					result = compareNames(parsePath, temp.getName());
					if (result > 0)
					{
						return null;
					}
					else if (result == 0)
					{
						return temp;
					}
					tree = tree._prevSibling;
					if (commands == null)
						return null;
				}
				else if (result == 0)
				{ // Found it !
					return tree;

				}
				else if (tree._nextSibling != null)
				{
					tree = tree._nextSibling;
					if (commands != null)
						continue;
				}

				// descend into the children
				tree = tree._firstChild;
				if (tree == null)
				{
					Log.debug("First childnode is null");
					return null;

				}

			}
		}
	}

	// get the next node in sequence.
	public SortedTreeNode getNext()
	{
		SortedTreeNode node = null;
		synchronized (getRoot())
		{
			node = (SortedTreeNode) this.getFirstChild();
			if (node != null)
			{
				return node;
			}
			node = (SortedTreeNode) this.getNextSibling();
			if (node != null)
			{
				return node;
			}
			SortedTreeNode parent = this;
			while (true)
			{
				parent = (SortedTreeNode) parent.getParent();
				if (parent == null)
				{
					return null;
				}
				node = (SortedTreeNode) parent.getNextSibling();
				if (node != null)
				{
					return node;
				}
			}
		}
	}

	/**
	 * Subclasses can override this to change how search orders names; the default is the key's own
	 * compareTo.
	 */
	protected int compareNames(Comparable expression, Comparable name)
	{
		return expression.compareTo(name);
	}
}
