/*
 * Groups topology nodes under one folder node per function name, directly below the root. Beans
 * come from the shared GraphLoader, and each bean's graph ID is its first topology graph index.
 * insert finds or lazily creates the function folder, adds the new tree node to it, and records
 * both the folder and the node in the inherited ID map, so folder names and bean IDs share one key
 * space. remove undoes this and drops a folder once it is empty.
 */
package com.bratavik.mainframe.tree;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.model.DeviceNode;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.SubnetNode;
import com.bratavik.common.model.TopoNode;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.nodes.BeanTreeNode;
import com.bratavik.mainframe.nodes.DeviceTreeNode;
import com.bratavik.mainframe.nodes.FunctionNode;
import com.bratavik.mainframe.nodes.FunctionSubnetTreeNode;
import com.bratavik.mainframe.nodes.TreeNode;
import com.bratavik.server.msp.Command;

import java.util.List;

import org.openide.nodes.Node;

public class TopologyFunctionTreeManager extends FunctionTreeManager {

   public TopologyFunctionTreeManager( TreeNode aRoot) {
      super( aRoot);
   }

   protected List getNodeBeans()  {
      GraphLoader graphLoader = GraphLoader.getInstance();
      return graphLoader.getAllBeans();
   }
   
   protected GraphID getGraphID( NetworkNodeBean aBean) {
      return aBean.getTopoGraphIDIndex( 0);
   }

   public void insert( NetworkNode aNode, NetworkGraphModel aModel) {     
      boolean uninitialized = TreeManager.isUninitialized();
      
      NetworkNodeBean bean = aNode.getBean();
      BeanTreeNode child = null;
      // Subnet nodes get a FunctionSubnetTreeNode; any other node is cast to DeviceNode, so any
      // other TopoNode kind throws ClassCastException here.
      TopoNode node = TopoNode.createNode( bean);
      if( node instanceof SubnetNode) {
         child = new FunctionSubnetTreeNode( (SubnetNode)node, aModel.getID());
      } else {
         child = new DeviceTreeNode( (DeviceNode)node, aModel.getID());
      }
      String nodeName = getFunctionName( aNode.getBean());
      // The map is keyed by the raw function name, while the folder's visible label is the
      // localized form of that name.
      FunctionNode subnetNode = (FunctionNode)_id2TreeNodeMap.get( nodeName);
      if( subnetNode == null) {
         subnetNode = new FunctionNode( getLocalizedFunctionName( nodeName));
         _id2TreeNodeMap.put( nodeName, subnetNode);
         _root.getChildren().add( new Node[] { subnetNode});
      }
      subnetNode.getChildren().add( new Node[] { child});
      _id2TreeNodeMap.put( aNode.getBeanID(), child);

      // When cached IDs exist, the shared flag is written back with the value read on entry.
      if ( Command.getCachedIds() != null )
      {
         TreeManager.setInitialized( !uninitialized );
      }
   }

   public void remove( NetworkNode aNode, NetworkGraphModel aModel) {
      // The child is looked up by bean ID, the key insert stores it under.
      TreeNode child = (TreeNode)_id2TreeNodeMap.remove( aNode.getBeanID());
      String nodeName = getFunctionName( aNode.getBean());
      FunctionNode subnetNode = (FunctionNode)_id2TreeNodeMap.get( nodeName);
      subnetNode.getChildren().remove( new Node[] { child});

      // An emptied folder leaves both the map and the root, so the next insert with that function
      // name builds a fresh folder.
      if( subnetNode.getChildren().getNodesCount() == 0) {
         _id2TreeNodeMap.remove( nodeName);
         _root.getChildren().remove( new Node[] { subnetNode});
      }
   }
}
