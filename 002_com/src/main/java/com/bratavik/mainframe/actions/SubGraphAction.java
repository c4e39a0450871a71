/*
 * Context action that drills from a node in the current topology view into its subgraph. It looks
 * the node up again by path in the view's TopologyGraphModel, and only a ParentBean node whose
 * ParentNode has children leads anywhere. Before the subgraph loads, the current view goes onto
 * the shared back history and the forward history is cleared, so Back returns to the parent graph.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.TopologyGraphModel;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.ParentBean;
import com.bratavik.common.model.ParentNode;
import com.bratavik.common.model.Path;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.ViewComponent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class SubGraphAction extends AbstractAction {
	/**
	 * Node the action was built for; it is resolved against the current view's model each time the
	 * action runs.
	 */
	private NetworkNode _node;

	public SubGraphAction(NetworkNode node) {
		super(getBundleString("action_toSubgraph"));
		_node = node;
	}

	public void actionPerformed(ActionEvent e) {
		ViewComponent view = ConsoleComponent.getInstance().getCurrentComponent();
		TopologyGraphModel tgm = (TopologyGraphModel) view.getGraph().getModel();
		Path path = tgm.getNodePath(_node);

		if (_node.getBean() instanceof ParentBean) {
			ParentNode pn = (ParentNode) tgm.getNode(path);
			if (pn.hasChildren()) {
				GraphID subgraphID = pn.getSubGraphID();
				ToBackAction tb = SystemAction.get(ToBackAction.class);
				tb.updateBackAction(view.getViewID(),true);
				view.loadGraph(subgraphID, false);
			}
		}
	}
	
	private static String getBundleString(String key) {
		return NbBundle.getMessage(SubGraphAction.class, key);
	}
}
