/*
 * Mirrors the topology as a customer, subnet, device hierarchy under the root and keeps a Path to
 * tree node index so graph events can find their nodes. createTree rebuilds the tree from
 * GraphLoader's TopologyData, recursing from customers into subnets. insert and remove then patch
 * it one node at a time, using the graph model's own path for the parent and its node path for the
 * child. Each step reads the shared flag from TreeManager, and while that flag is unset the loops
 * stop early.
 */
package com.bratavik.mainframe.tree;

import com.bratavik.common.graph.CustomerGraphModel;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.common.graph.MasterGraphModel;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.graph.SubnetGraphModel;
import com.bratavik.common.graph.TopologyGraphModel;
import com.bratavik.common.model.CustomerNode;
import com.bratavik.common.model.DeviceNode;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.Path;
import com.bratavik.common.model.SubnetNode;
import com.bratavik.common.model.TopoNode;
import com.bratavik.common.model.TopologyData;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.nodes.BeanTreeNode;
import com.bratavik.mainframe.nodes.CustomerTreeNode;
import com.bratavik.mainframe.nodes.DeviceTreeNode;
import com.bratavik.mainframe.nodes.SubnetTreeNode;
import com.bratavik.mainframe.nodes.TreeNode;
import com.bratavik.mainframe.nodes.display.SubDeviceTreeNodeDisplay;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.openide.nodes.Node;

public class TopologyTreeManager extends StructuralTreeManager {
   private static final Logger _logger = Logger.getLogger( TopologyTreeManager.class.getName());
   /**
    * Keys are Path values built from customer, sub-device and device IDs; lookups depend on these
    * keys comparing equal to the paths the graph models return.
    */
   private Map _path2TreeNodeMap = new Hashtable();
   
   public TopologyTreeManager( TreeNode aRoot) {
      super( aRoot);
   }

   public void createTree() {
      boolean uninitialized = TreeManager.isUninitialized();
      // Clearing first keeps paths from an earlier build out of the index; the root's existing
      // children are not removed here.
      _path2TreeNodeMap.clear();
      //create the new tree for the root
      TopologyData topo = GraphLoader.getInstance().getData();
      // For missing or empty data nothing is built and the index stays empty.
      if( topo == null || topo.isEmpty())
         return;
      Iterator customerIt = topo.customersIterator();
      while( customerIt.hasNext()) {
         CustomerNode customer = (CustomerNode)customerIt.next();
         // Top-level entries are keyed by a path that holds only the customer ID.
         Path path = new Path( customer.getCustomerID());
         TreeNode child = createCustomerTree( customer, IGraphParameters.MASTER_MASTER, path);
         _root.getChildren().add( new Node[] { child});
         _path2TreeNodeMap.put( path, child);
         // While uninitialized, only the first customer is added.
         if( uninitialized)
            break;
      }

}
   
   private TreeNode createCustomerTree( CustomerNode aCustomer, GraphID aID, Path aPath) {
   
      boolean uninitialized = TreeManager.isUninitialized();
      Iterator it;
      Path path = aPath;
   
      TreeNode customerNode = new CustomerTreeNode( aCustomer, aID);
      if( aCustomer.hasChildren()) {
         it = aCustomer.childrenIterator();
         while( it.hasNext()) {
            TopoNode node = (TopoNode)it.next();
            // Each child gets a copy of the customer path with its private ID as sub-device ID;
            // for example, a child with private ID 7 under customer path P is keyed by P plus
            // sub-device 7.
            path = new Path( aPath);
            path.setSubDeviceID( node.getPrivateID());
   
            // All children of one customer share a GraphID built from the customer ID and the
            // string "customer".
            GraphID id = new GraphID( aCustomer.getCustomerID(), "customer");
            TreeNode child = null;
            if( node instanceof SubnetNode) {
               // Subnets recurse with the extended path, so their groups are keyed below this
               // sub-device.
               child = createSubnetTree( (SubnetNode)node, id, path);
            } else {
               child = new DeviceTreeNode( (DeviceNode)node, id);
               // Devices directly under a customer get the sub-device display; insert applies the
               // same display to devices added from a customer model.
               child.setDisplay( new SubDeviceTreeNodeDisplay( (DeviceTreeNode)child));
            }
            customerNode.getChildren().add( new Node[] { child});
   
            _path2TreeNodeMap.put( path, child);
            if( uninitialized)
               break;
         }
      }
   
      return customerNode;
   
   }

   private TreeNode createSubnetTree( SubnetNode aSubnet, GraphID anID, Path aPath) {
      boolean uninitialized = TreeManager.isUninitialized();
      Iterator groupIt = null;
      Path gpath = aPath;
      
      TreeNode subnetNode = new SubnetTreeNode( aSubnet, anID);
      if( aSubnet.hasChildren()) {
         groupIt = aSubnet.childrenIterator();
         while( groupIt.hasNext()) {
            try {
               // Every subnet child is cast to DeviceNode. A failed cast or construction is logged
               // and that child is skipped, so the remaining children are still processed.
               DeviceNode group = (DeviceNode)groupIt.next();
               gpath = new Path( aPath);
               gpath.setDeviceID( group.getPrivateID());
   
               // The group's GraphID pairs the customer ID with the enclosing subnet's sub-device
               // ID, so all groups of one subnet share it.
               GraphID gid = new GraphID( gpath.getCustomerID(), gpath.getSubDeviceID());
               TreeNode groupNode = new DeviceTreeNode( group, gid);
               // This check comes before the add, so while uninitialized the subnet receives no
               // group children at all.
               if( uninitialized) {
                  break;
               }
               subnetNode.getChildren().add( new Node[] { groupNode});
               _path2TreeNodeMap.put( gpath, groupNode);
            } catch( Throwable t) {
               _logger.error( "", t);
               if( uninitialized) {
                  break;
               }
            }
         }
      }
      return subnetNode;
   }

   public TreeNode getTreeNode( NetworkNode aNode, NetworkGraphModel aGraph) {
      // The graph must be a TopologyGraphModel; the node path it returns is the key that
      // createTree and insert stored.
      Path path = ((TopologyGraphModel)aGraph).getNodePath( aNode);

      return (TreeNode)_path2TreeNodeMap.get( path);
   }

   public void insert( NetworkNode aNode, NetworkGraphModel aModel) {
      boolean uninitialized = TreeManager.isUninitialized();
      // The TopoNode is fetched from the model at the node's path, and its kind picks the tree
      // node class; anything that is neither a customer nor a subnet is cast to DeviceNode.
      TopoNode topoNode = ((TopologyGraphModel)aModel).getNode( ((TopologyGraphModel)aModel).getNodePath( aNode));
      GraphID id = aModel.getID();
      TreeNode child = null;
      if( topoNode instanceof CustomerNode) {
         child = new CustomerTreeNode( (CustomerNode)topoNode, id);
      } else if( topoNode instanceof SubnetNode) {
         child = new SubnetTreeNode( (SubnetNode)topoNode, id);
      } else {
         child = new DeviceTreeNode( (DeviceNode)topoNode, id);
      }

      // Master model nodes hang directly under the root. When initialized the method ends here;
      // otherwise it continues to the checks below.
      if ( aModel instanceof MasterGraphModel ) {
         _path2TreeNodeMap.put( ((MasterGraphModel)aModel).getNodePath( aNode), child);
         _root.getChildren().add( new Node[] {child});

         if ( !uninitialized ) {
            return;
         }
      }
      
      if ( aModel instanceof SubnetGraphModel ) {
         SubnetGraphModel subnetModel = (SubnetGraphModel)aModel;
         
         Path parentPath = ((TopologyGraphModel)aModel).getPath();
         // The subnet model's own path locates the parent tree node, which must already be indexed
         // for the next line to work.
         BeanTreeNode parentNode = (BeanTreeNode)_path2TreeNodeMap.get( parentPath);
         // A parent that already has children simply takes the new child.
         if ( parentNode.getChildren().getNodesCount() > 0 )
         {
            _path2TreeNodeMap.put( subnetModel.getNodePath( aNode), child); 
            parentNode.getChildren().add( new Node[] { child});
            if ( !uninitialized )
               return;
         }
         
         // A parent with no children is swapped out: it leaves its grandparent and the index, and
         // a new SubnetTreeNode for the same TopoNode, with the parent graph's ID, receives the
         // child and takes over both places. While uninitialized, this also runs after the add
         // above.
         Node grandParent = parentNode.getParentNode();
         grandParent.getChildren().remove( new Node[] { parentNode});

         _path2TreeNodeMap.remove( subnetModel.getPath());

         topoNode = parentNode.getNode();
         BeanTreeNode newParent = new SubnetTreeNode( (SubnetNode)topoNode, aModel.getParentGraph());
         _path2TreeNodeMap.put( subnetModel.getNodePath( aNode), child); 
         newParent.getChildren().add( new Node[] { child});
         _path2TreeNodeMap.put( subnetModel.getPath(), newParent);
         grandParent.getChildren().add( new Node[] { newParent});
         
         if ( !uninitialized )
            return;
      }
         
      if ( aModel instanceof CustomerGraphModel ) {
         // Devices added from a customer model get the same sub-device display that
         // createCustomerTree gives them.
         if ( child instanceof DeviceTreeNode ) 
          	child.setDisplay( new SubDeviceTreeNodeDisplay( (DeviceTreeNode)child));

         CustomerGraphModel customerModel = (CustomerGraphModel)aModel;
         
         Path parentPath = customerModel.getPath();
         // Same replace-if-empty handling as the subnet case, except that the new parent is a
         // CustomerTreeNode.
         BeanTreeNode parentNode = (BeanTreeNode)_path2TreeNodeMap.get( parentPath);
         if ( parentNode.getChildren().getNodesCount() > 0 )
         {
            _path2TreeNodeMap.put( customerModel.getNodePath( aNode), child); 
            parentNode.getChildren().add( new Node[] { child});
            if ( !uninitialized )
               return;
         }
         
         Node grandParent = parentNode.getParentNode();
         grandParent.getChildren().remove( new Node[] { parentNode});

         _path2TreeNodeMap.remove( customerModel.getPath());
         
         topoNode = parentNode.getNode();
         BeanTreeNode newParent = new CustomerTreeNode( (CustomerNode)topoNode, aModel.getParentGraph());
         
         _path2TreeNodeMap.put( customerModel.getNodePath(  aNode), child); 
         newParent.getChildren().add( new Node[] { child});
         _path2TreeNodeMap.put( customerModel.getPath(), newParent);
         grandParent.getChildren().add( new Node[] { newParent});
         
      }
   }

   public void remove( NetworkNode aNode, NetworkGraphModel aModel) {
      TopologyGraphModel graph = (TopologyGraphModel)aModel;
   
      // The model's own path names the parent tree node, and its node path names the child.
      Path path = graph.getPath();
   
      //the parent node
      TreeNode parent = (TreeNode)_path2TreeNodeMap.get( path);
   
      path = graph.getNodePath( aNode);
      TreeNode tree = (TreeNode)_path2TreeNodeMap.get( path);
   
      // Master model nodes sit directly under the root, so the root replaces whatever the lookup
      // found.
      if ( aModel instanceof MasterGraphModel )
         parent = _root;
      // The index entry is dropped first; the parent, which must be non-null, then removes the
      // child.
      _path2TreeNodeMap.remove( path);
   
      parent.getChildren().remove( new Node[] { tree});
      
   }
}
