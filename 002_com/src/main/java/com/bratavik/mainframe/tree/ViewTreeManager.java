/*
 * Shows a view graph's beans as a flat list of device nodes under the root, indexed by bean ID so
 * getTreeNode, insert and remove can find them. createTree builds the list from the view model,
 * and insert and remove then add or drop single nodes.
 */
package com.bratavik.mainframe.tree;

import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.graph.ViewGraphModel;
import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.DeviceNode;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.mainframe.nodes.DeviceTreeNode;
import com.bratavik.mainframe.nodes.TreeNode;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.openide.nodes.Node;

public class ViewTreeManager extends StructuralTreeManager {
   private ViewGraphModel _model;
   /**
    * Hashtable rejects null keys and values, so a bean with a null ID fails with
    * NullPointerException on put.
    */
   private Map<String, TreeNode> _id2TreeNodeMap = new Hashtable<String, TreeNode>();

   public ViewTreeManager( TreeNode aRoot, ViewGraphModel aModel) {
      super( aRoot);
      _model = aModel;
   }

   public void createTree() {
      // The flag is read once; while it is false, only the first bean is added before the method
      // returns.
      boolean initialized = TreeManager.isInitialized();
      //create the new tree for the root
      _id2TreeNodeMap.clear();
      List beans = _model.getBeans();
      for ( int i = 0, n = beans.size(); i < n; i++) {
         // Every bean is cast to DeviceBean, so the view model must hold device beans only.
         DeviceBean bean = (DeviceBean)beans.get( i);
         DeviceNode node = new DeviceNode( bean);
         DeviceTreeNode child = new DeviceTreeNode( node, _model.getID());
         _root.getChildren().add( new Node[] { child});
         _id2TreeNodeMap.put( bean.getID(), child);
         
         if ( !initialized )
            return;
      }
   }

   public TreeNode getTreeNode( NetworkNode aNode, NetworkGraphModel aModel) {
      NetworkNodeBean bean = aNode.getBean();
      return _id2TreeNodeMap.get( bean.getID());
   }

   public void insert( NetworkNode aNode, NetworkGraphModel aModel) {
      DeviceBean bean = (DeviceBean)aNode.getBean();

      
      DeviceNode node = new DeviceNode( bean);
      // Unlike createTree, insert takes the graph ID from the passed model rather than from the
      // stored view model.
      TreeNode child = new DeviceTreeNode( node, aModel.getID());

      _id2TreeNodeMap.put( bean.getID(), child);

      _root.getChildren().add( new Node[] { child});
   }

   public void remove( NetworkNode aNode, NetworkGraphModel aModel) {
      TreeNode child = _id2TreeNodeMap.remove( aNode.getBeanID());
      _root.getChildren().remove( new Node[] { child});
   }
}
