/*
 * Explorer tree view for the structural tree: view graphs get a ViewTreeManager over their
 * ViewGraphModel, and all other graphs get a TopologyTreeManager over the same root.
 */
package com.bratavik.mainframe.tree;

import com.bratavik.common.graph.ViewGraphModel;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.nodes.TreeNode;

import org.openide.explorer.ExplorerManager;

public class StructuralTreeView extends ExplorerTreeView {

	public StructuralTreeView(ExplorerManager manager, NetworkGraph graph, TreeNode rootNode) {
		super(manager, graph, rootNode);
	}

	@Override
	protected TreeManager createTreeManager(NetworkGraph graph) {
		if (graph.isView()) {
			return new ViewTreeManager(_rootNode, (ViewGraphModel) graph.getModel());
		}
		return new TopologyTreeManager(_rootNode);
	}
}
