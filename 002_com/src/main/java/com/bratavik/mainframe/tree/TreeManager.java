/*
 * Abstract base for the tree managers: it holds the root node, declares building, lookup, insert
 * and remove, and walks the tree to refresh node status. A single static initialized flag is
 * shared by every manager, and subclasses read it to cut their loops short while it is unset.
 */
package com.bratavik.mainframe.tree;

import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.mainframe.nodes.BeanTreeNode;
import com.bratavik.mainframe.nodes.TreeNode;

import org.openide.nodes.Node;

public abstract class TreeManager {
   protected TreeNode _root;
   /**
    * Because the flag is static, setting it affects every manager at once; the static block below
    * sets it to true on class load.
    */
   private static boolean initialized = false;

   static {
      if ( !isInitialized() )
         TreeManager.setInitialized( true );
   }
   
   public TreeManager ( TreeNode aRoot ) {
      _root = aRoot;
   }

   /**
    * Returns <code>true</code> if the tree manager has not been initialized.
    */
   public static boolean isUninitialized() {
      if ( !isInitialized() )
         return true;
      return false;
   }
   
   public abstract void createTree();
   public abstract TreeNode getTreeNode( NetworkNode aNode, NetworkGraphModel aModel);
   public abstract void insert( NetworkNode aNode, NetworkGraphModel aModel);
   public abstract void remove( NetworkNode aNode, NetworkGraphModel aModel);
   
   public void updateStatus() {
      updateChildStatus( _root); 
   }

   private void updateChildStatus( Node node) {
      Node[] childArr = node.getChildren().getNodes();
      boolean uninitialized = isUninitialized();
      // The walk is depth-first: each BeanTreeNode refreshes before its own children are visited.
      // While uninitialized, only the first child at each level is visited.
      for ( int i = 0; i < childArr.length; i++ ) {
         if ( childArr[i] instanceof BeanTreeNode )
            ((BeanTreeNode)childArr[i]).updateStatus();
         if ( childArr[i].getChildren().getNodesCount() > 0)
            updateChildStatus( childArr[i]);
         if ( uninitialized )
            return;
      }
   }

   public static void setInitialized(boolean initialized) {
      TreeManager.initialized = initialized;
   }

   public static boolean isInitialized() {
      return initialized;
   }
}
