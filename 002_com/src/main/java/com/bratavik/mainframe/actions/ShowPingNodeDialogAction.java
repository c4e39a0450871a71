/*
 * Starts a ping against the node selected in the explorer tree, using only the first activated
 * node. enable switches the action off for subnet beans, for display names containing "[" and for
 * the topology view entry, and on for everything else, including an empty or null selection.
 * performAction re-checks the selection, derives a name from the node's display name and passes it
 * with the bean's customer ID to PingOrTraceAction.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.common.model.Subnet;
import com.bratavik.mainframe.nodes.BeanTreeNode;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

public class ShowPingNodeDialogAction extends NodeAction {

    public static final String PING = "Ping";

    protected void performAction(Node[] activatedNodes) {
    	int flag = FindNodeAction.getCheckFlag();
        if (activatedNodes != null && activatedNodes.length > 0 && activatedNodes[0] instanceof BeanTreeNode) {
            String name = activatedNodes[0].getDisplayName();
            if (name.indexOf("(") > -1) {
                name = name.substring(0, name.indexOf("("));
                if(flag != 0)
                	name = activatedNodes[0].getDisplayName();
            } else
            	name = activatedNodes[0].getDisplayName();
            // The customer ID is parsed with Long.parseLong, so a null or non-numeric ID throws
            // instead of starting the ping.
            PingOrTraceAction.performAction(PING, name, Long.parseLong(((BeanTreeNode) activatedNodes[0]).getBean().getCustomerID()));
        }
    }

    /**
     * Returns false only when all of the leading checks hold and one of the three exclusions
     * matches; a node that is not a BeanTreeNode therefore leaves the action enabled.
     */
    protected boolean enable(Node[] activatedNodes) {
        if (activatedNodes != null
                && activatedNodes.length > 0
                && activatedNodes[0] != null
                && activatedNodes[0] instanceof BeanTreeNode
                && (((BeanTreeNode) activatedNodes[0]).getBean() instanceof Subnet
                || activatedNodes[0].getDisplayName().indexOf("[") > -1
                || activatedNodes[0].getDisplayName().equals(IGraphParameters.TOPOLOGY_VIEW)))
            return false;
        return true;
    }

    public String getName() {
        return PING;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Returning false makes the NodeAction framework run performAction synchronously on the
     * calling thread instead of in the background.
     */
    protected boolean asynchronous() {
        return false;
    }
}
