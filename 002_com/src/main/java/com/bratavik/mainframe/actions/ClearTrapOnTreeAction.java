/*
 * Tree node action that clears trap alarms for each selected BeanTreeNode and then refreshes the
 * console status once.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.mainframe.AlarmViewController;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.nodes.BeanTreeNode;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

public class ClearTrapOnTreeAction extends NodeAction {

    protected void performAction(Node[] nodes) {
        int flag = FindNodeAction.getSecondaryFlag();
        // An empty selection or a null first node ends the action before the status refresh.
        if (nodes == null || nodes.length <= 0 || nodes[0] == null) {
            return;
        }
        for (int i = 0; i < nodes.length; i++) {
            // With secondary flag 0, the loop returns on its first pass, so no alarms are cleared
            // and the status refresh is skipped.
            if (flag == 0) {
                return;
            }
            // Selected nodes of other types are skipped.
            if (nodes[i] instanceof BeanTreeNode) {
                BeanTreeNode node = (BeanTreeNode) nodes[i];
                AlarmViewController.INSTANCE.clearTrapAlarms(node.getBean().getID());
            }
        }

        ConsoleComponent.getInstance().updateStatus();
    }

    protected boolean enable(Node[] nodes) {
        if (nodes != null && nodes.length > 0 && nodes[0] != null) {
            // Disabled when the first selected node's display name is the topology view; any other
            // selection, including none, leaves it enabled.
            if (nodes[0].getDisplayName().equals(IGraphParameters.TOPOLOGY_VIEW)) {
                return false;
            }
        }
        return true;
    }

    public String getName() {
        return NbBundle.getMessage(ViewNodeTrapsAction.class, "action_clearTrap");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * The action runs synchronously on the calling thread.
     */
    protected boolean asynchronous() {
        return false;
    }
}
