/*
 * Feeds the function-grouped tree from a single view graph: the beans are the view model's beans,
 * and every bean gets the view model's graph ID. insert and remove leave the tree unchanged, so
 * graph events do not alter it.
 */
package com.bratavik.mainframe.tree;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.graph.ViewGraphModel;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.mainframe.nodes.TreeNode;

import java.util.List;

public class ViewFunctionTreeManager extends FunctionTreeManager {
   private ViewGraphModel _model;

   public ViewFunctionTreeManager( TreeNode aRoot, ViewGraphModel aModel) {
      super( aRoot);
      _model = aModel;
   }

   protected List getNodeBeans()  {
      return _model.getBeans();
   }
   
   protected GraphID getGraphID( NetworkNodeBean aBean)  {
      return _model.getID();
   }
   
   public void insert( NetworkNode aNode, NetworkGraphModel aModel) {
   }

   public void remove( NetworkNode aNode, NetworkGraphModel aModel) {
   }

}
