/*
 * Opens a subnet or customer node in the given graph so the user can edit it, provided the node's
 * customer is active in ClientProxy. A node without children gets a new model, CustomerGraphModel
 * for a CustomerNode and SubnetGraphModel otherwise, which is linked to the parent graph and
 * listened to by the tree view. A node with children has its subgraph loaded into the current
 * component. In both cases the undo history is cleared and the toolbox is shown.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.CustomerGraphModel;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.graph.SubnetGraphModel;
import com.bratavik.common.model.CustomerNode;
import com.bratavik.common.model.ParentNode;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.FunctionManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.util.NbBundle;

public class InsertIntoSubnetAction extends AbstractAction {

    private NetworkGraph _graph;
    private ParentNode _node;

    /**
     * Creates an <code>AbstractAction</code> with the specified
     * <code>name</code>, and default values for the other fields.
     *
     * @see #enabled
     */
    public InsertIntoSubnetAction(NetworkGraph graph, ParentNode node) {
        super(getBundleMessage("actions_insertIntoSubnet"));
        _graph = graph;
        _node = node;

    }

    public void actionPerformed(ActionEvent e) {

        // A customer ID that is not numeric makes parseLong throw NumberFormatException before
        // anything changes.
        long customerID = Long.parseLong(_node.getCustomerID());
        if (!ClientProxy.getInstance().isActive(customerID)) {
            return;
        }

        ConsoleComponent graphComponent = ConsoleComponent.getInstance();

        NetworkGraphModel model;
        if (!_node.hasChildren()) {
            if (_node instanceof CustomerNode) {
                model = new CustomerGraphModel(GraphLoader.getInstance().getData(), _node.getSubGraphID(), null, null);
            } else {
                model = new SubnetGraphModel(GraphLoader.getInstance().getData(), _node.getSubGraphID(), null, null);
            }

            // Records the graph it was opened from as the new model's parent before the model is
            // installed.
            model.setParentGraph(_graph.getGraphID());
            _graph.setModel(model);

            // The tree view listens to the new model so it reflects nodes added to it.
            model.addGraphModelListener(ConsoleComponent.getInstance().getTreeView());

        } else {

            ConsoleComponent consoleComponent = ConsoleComponent.getInstance();
            consoleComponent.getCurrentComponent().loadGraph(_node.getSubGraphID(), false);
        }
        // Clears undo history after the switch, so undo cannot replay edits from the previous
        // model.
        _graph.discardAllEdits();
        graphComponent.getCurrentComponent().setToolBoxVisible(true);
    }

    public boolean isEnabled() {
        // Checked on every query instead of a stored flag, so calls to setEnabled do not change
        // the result.
        return FunctionManager.getInstance().isEditGraphEnabled();
    }

    private static String getBundleMessage(String key) {
        return NbBundle.getMessage(InsertIntoSubnetAction.class,
                key);
    }
}
