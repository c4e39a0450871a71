package com.fenbetix.util;

import java.io.Serializable;

/**
 * A node of a named tree, such as the MIB tree. Children are kept in a list through first-child
 * and sibling links. Every node knows the root of the tree it belongs to, which the tree code
 * also locks on; a node made for a tree but not linked into it yet already names that root.
 */
public class MibEntry implements Comparable, Serializable
{
	protected Comparable _name;
	protected MibEntry _root;
	protected MibEntry _parent;
	protected MibEntry _firstChild;
	protected MibEntry _nextSibling;
	protected MibEntry _prevSibling;

	public MibEntry(Comparable name)
	{
		this(name, null);
	}

	/**
	 * @param root the root of the tree the node is for; null makes the node a root itself
	 */
	public MibEntry(Comparable name, MibEntry root)
	{
		_name = name;
		_root = root == null ? this : root;
	}

	MibEntry createNode(Comparable key, MibEntry root)
	{
		return new MibEntry(key, root);
	}

	// a copy of this node alone, outside any tree
	MibEntry duplicate()
	{
		return createNode(getName(), null);
	}

	public Comparable getName()
	{
		return _name;
	}

	// the name as stored, which getName may extend
	public Comparable getRawName()
	{
		return _name;
	}

	public void setName(Comparable name)
	{
		_name = name;
	}

	public MibEntry getParent()
	{
		return _parent;
	}

	public void setParent(MibEntry parent)
	{
		_parent = parent;
	}

	public MibEntry getRoot()
	{
		return _root;
	}

	public MibEntry getFirstChild()
	{
		return _firstChild;
	}

	public MibEntry getNextSibling()
	{
		return _nextSibling;
	}

	public boolean isLeaf()
	{
		return _firstChild == null;
	}

	public int getChildNodeCount()
	{
		int n = 0;
		for (MibEntry c = _firstChild; c != null; c = c._nextSibling)
			n++;
		return n;
	}

	// the child at the index, or null past the last one
	public MibEntry getChildNode(int index)
	{
		MibEntry c = _firstChild;
		for (int i = 0; c != null && i < index; i++)
			c = c._nextSibling;
		return c;
	}

	public int compareTo(Object o)
	{
		return getName().compareTo(o instanceof MibEntry ? ((MibEntry) o).getName() : o);
	}

	/**
	 * Makes a node for the key in this tree and adds it as a child.
	 */
	public MibEntry appendChild(Comparable key)
	{
		return appendChild(createNode(key, _root));
	}

	public MibEntry addChild(Comparable key)
	{
		return appendChild(key);
	}

	public MibEntry addChild(MibEntry child)
	{
		return appendChild(child);
	}

	/**
	 * Makes the node, with the subtree below it, the last child of this node; a node linked
	 * elsewhere is taken from there first.
	 */
	public MibEntry appendChild(MibEntry child)
	{
		MibEntry last = _firstChild;
		while (last != null && last._nextSibling != null)
			last = last._nextSibling;
		return link(child, last, null);
	}

	/**
	 * The parser's form: 1 when it builds a new branch, 2 when it grafts a branch into one that
	 * exists. Either way the child goes after the present children.
	 */
	public MibEntry appendChild(MibEntry child, int mode)
	{
		return appendChild(child);
	}

	/**
	 * Makes the node a child of this node just before the given child.
	 */
	public MibEntry insertBefore(MibEntry child, MibEntry next)
	{
		return link(child, next._prevSibling, next);
	}

	private MibEntry link(MibEntry child, MibEntry prev, MibEntry next)
	{
		if (prev == child)
			prev = child._prevSibling;
		if (child._parent != null)
			child._parent.removeChild(child);
		child._parent = this;
		child._prevSibling = prev;
		child._nextSibling = next;
		if (prev == null)
			_firstChild = child;
		else
			prev._nextSibling = child;
		if (next != null)
			next._prevSibling = child;
		setRoot(child, _root);
		return child;
	}

	private static void setRoot(MibEntry node, MibEntry root)
	{
		node._root = root;
		for (MibEntry c = node._firstChild; c != null; c = c._nextSibling)
			setRoot(c, root);
	}

	/**
	 * Unlinks the child, which becomes the root of its own subtree; false if it is not a child of
	 * this node.
	 */
	public boolean removeChild(MibEntry child)
	{
		MibEntry c = _firstChild;
		while (c != null && c != child)
			c = c._nextSibling;
		if (c == null)
			return false;
		if (child._prevSibling == null)
			_firstChild = child._nextSibling;
		else
			child._prevSibling._nextSibling = child._nextSibling;
		if (child._nextSibling != null)
			child._nextSibling._prevSibling = child._prevSibling;
		child._parent = null;
		child._prevSibling = null;
		child._nextSibling = null;
		setRoot(child, child);
		return true;
	}

	public boolean removeNode(MibEntry node)
	{
		return node._parent != null && node._parent.removeChild(node);
	}

	// whether the node is linked into the tree this node belongs to
	boolean isInSameTree(MibEntry node)
	{
		return node._parent != null && node._root == _root;
	}

	// the last node of the subtree in tree order: the last child's last child, and so on
	static MibEntry getRightMost(MibEntry node)
	{
		while (node._firstChild != null)
		{
			node = node._firstChild;
			while (node._nextSibling != null)
				node = node._nextSibling;
		}
		return node;
	}

	/**
	 * The first node of this subtree, in tree order, whose name equals the key.
	 */
	public MibEntry search(Comparable key)
	{
		if (key.compareTo(getName()) == 0)
			return this;
		for (MibEntry c = _firstChild; c != null; c = c._nextSibling)
		{
			MibEntry found = c.search(key);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Hands the node and then every node below it, in tree order, to the handler.
	 */
	public static void traverse(MibEntry node, NodeHandler handler)
	{
		handler.handleNode(node);
		for (MibEntry c = node._firstChild; c != null; c = c._nextSibling)
			traverse(c, handler);
	}
}
