/*
 * Starts a trace route toward the node selected in the explorer tree. performAction cuts the first
 * activated node's display name at its first "(" to get an address and passes it, with the bean's
 * customer ID, to PingOrTraceAction in trace mode. enable disables the action for subnet beans,
 * names containing "[" and the topology view entry.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.common.model.Subnet;
import com.bratavik.mainframe.nodes.BeanTreeNode;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

public class ShowTraceNodeDialogAction extends NodeAction {

    /**
     * Serves both as the menu name and as the mode string passed to PingOrTraceAction.
     */
    public static final String TRACE = "Trace Route";

    protected void performAction(Node[] activatedNodes) {
        if (activatedNodes != null && activatedNodes.length > 0 && activatedNodes[0] != null) {
            String name = null;
            name = activatedNodes[0].getDisplayName();
            String ipaddr = null;
            if (name.indexOf("(") > -1)
                ipaddr = name.substring(0, name.indexOf("("));
            else
                ipaddr = activatedNodes[0].getDisplayName();
            // Nodes that are not BeanTreeNode instances pass enable but do nothing here, since the
            // customer ID comes from the bean.
            if (ipaddr != null && activatedNodes[0] instanceof BeanTreeNode)
                PingOrTraceAction.performAction(TRACE, ipaddr, Long.parseLong(((BeanTreeNode) activatedNodes[0]).getBean().getCustomerID()));
        }
    }

    /**
     * Enabled for non-BeanTreeNode selections, which performAction then ignores.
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
        return TRACE;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected boolean asynchronous() {
        return false;
    }
}
