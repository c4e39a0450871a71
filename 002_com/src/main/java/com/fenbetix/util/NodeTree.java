package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** JTree with easy access to the selected node as a TreeNode
 * Also some convenience methods for expanding all nodes, or expanding
 * a node and all children
 */
public class NodeTree extends JTree
{
  public NodeTree()
  {
    super();
  }

  public NodeTree(Hashtable value)
  {
    super(value);
  }

  /** Construct a tree with initial data from an Object array or list
   *  @param value	array of Object or Objects to become tree root elements
   */
  public NodeTree(Object[] value)
  {
    super(value);
  }

  /** Create a JTree with the specified model
    * @param newModel 	a TreeModel containing the nodes in the tree
    */
  public NodeTree(TreeModel newModel)
  {
    super(newModel);
  }

  public NodeTree(TreeNode root)
  {
    super(root);
  }

  /** Create a JTree with an explicit root
   * @param root 	a TreeNode that is the tree root
   * @param asksAllowsChildren 	a boolean, false if any node can have childen;
   true if each node determines whether it can have children
   */
  public NodeTree(TreeNode root, boolean asksAllowsChildren)
  {
    super(root, asksAllowsChildren);
  }

  public NodeTree(Vector value)
  {
    super(value);
  }

  /** Return the currently selected node
   * @return TreeNode 	The selected node, or null if none is selected
   */
  public TreeNode getSelectedNode()
  {
    TreeNode node = null;
    TreePath path = getSelectionPath();
    if (path != null)
    {
      node = (TreeNode) path.getLastPathComponent();
    }
    return node;
  }

  /** Select the specified node
   * @param 	node The tree node to be selected
   */
  public void setSelectedNode(DefaultMutableTreeNode node)
  {
    // A null command list from MibBrowserUtil changes the outcome: selection is cleared and child
    // loops below stop early.
    Command[] commands = MibBrowserUtil.getCommands();
    if (node != null)
    {
      // The path is built from the node's ancestors, so the node must already be attached to this
      // tree's model.
      setSelectionPath(new TreePath(node.getPath()));
      if (commands != null)
      {
        return;
      }
    }
    // A null node clears the selection. So does a non-null node when getCommands returns null,
    // right after it was selected.
    clearSelection();
  }

  /** Expand the entire tree
   */
  public void expandAll()
  {
	// The root must be a DefaultMutableTreeNode or the cast fails.
	expandNode((DefaultMutableTreeNode) getModel().getRoot());
  }
  
  /**
   * Expand the tree from its root.
   * @param level number of levels to expand
   */
  public void expand(int level)
  {
	  TreeNode root = (TreeNode) getModel().getRoot();
	  expandNode((DefaultMutableTreeNode)root, level);
  }
  
  /** Expand the current node only
   */
  public void expandNodeOneLevel(DefaultMutableTreeNode node)
  {
    TreePath path = new TreePath(node.getPath());
    expandPath(path);
  }

  /** Expand the specified node and all of its children.
   */
  public void expandNode(DefaultMutableTreeNode node)
  {
    Command[] commands = MibBrowserUtil.getCommands();
    TreePath path = new TreePath(node.getPath());
    expandPath(path);

    // Recursion depth equals tree depth, and every node is expanded before its children are.
    for (int i = 0;
      i < node.getChildCount();
      i++)
    {
      DefaultMutableTreeNode childNode =
        (DefaultMutableTreeNode) node.getChildAt(i);
      expandNode(childNode);
      // A null command list stops the walk after the first child at each level, so only the first
      // branch is fully expanded.
      if (commands == null)
      {
        break;
      }
    }
  }

  /**
   * Expand the specified node and all of its children for <b>level</b> 
   * times.
   * @param node node to expand
   * @param level number of levels to expand (1 = one level (just children of the given node))
   */
  public void expandNode(DefaultMutableTreeNode node, int level)
  {
    Command[] commands = MibBrowserUtil.getCommands();

    // Zero or a negative level expands nothing. Level 1 expands the given node, and each recursive
    // call lowers the level by one.
    if (level <= 0) 
    {
    	return;
    }
    
    // expand the current node
    TreePath path = new TreePath(node.getPath());
    expandPath(path);

    // expand all children
    for (int i = 0; i < node.getChildCount(); i++)
    {
      DefaultMutableTreeNode childNode =
        (DefaultMutableTreeNode) node.getChildAt(i);
      expandNode(childNode, level - 1);
      // Same early stop as in expandNode: with no command list only the first child of each node
      // is visited.
      if (commands == null)
      {
        break;
      }
    }
  }

  public void nodeStructureChanged(TreeNode node)
  {
    ((DefaultTreeModel) getModel()).nodeStructureChanged(node);
  }
}
