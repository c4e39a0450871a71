/*
 * Explorer tree view that groups nodes by function, using a view-specific manager for view graphs
 * and a topology manager for all others.
 */
package com.bratavik.mainframe.tree;

import com.bratavik.common.graph.ViewGraphModel;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.nodes.TreeNode;

import java.util.List;

import org.openide.explorer.ExplorerManager;

public class FunctionTreeView extends ExplorerTreeView {

	public FunctionTreeView(ExplorerManager manager, NetworkGraph graph, TreeNode rootNode) {
		super(manager, graph, rootNode);
	}

	/**
	 * Called from the base constructor and again on every createTree; it only reads _rootNode,
	 * which the base class sets before building.
	 */
	@Override
	protected TreeManager createTreeManager(NetworkGraph graph) {
		boolean isInitialized = TreeManager.isInitialized();
	  	if (graph.isView()) {
			List nodes = ((ViewGraphModel)graph.getModel()).getBeans();
			for (int i=0; i<nodes.size(); i++) {
				if (!isInitialized){
					break;
				}
			}
		    return new ViewFunctionTreeManager(_rootNode, (ViewGraphModel) graph.getModel());
		}
		return new TopologyFunctionTreeManager(_rootNode);
	}
}
