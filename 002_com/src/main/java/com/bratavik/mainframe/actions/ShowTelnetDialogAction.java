/*
 * Opens a telnet session to the node selected in the explorer tree. performAction takes the first
 * activated node's display name, strips everything from its first "(" onward and passes the
 * remaining address to TelnetAction. enable uses the same exclusions as the SSH, ping and trace
 * actions: subnet beans, names containing "[" and the topology view entry disable it.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.common.model.Subnet;
import com.bratavik.mainframe.nodes.BeanTreeNode;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

public class ShowTelnetDialogAction extends NodeAction {

    private static final String TELNET = NbBundle.getMessage(ShowTelnetDialogAction.class, "actions_telnet");

    protected void performAction(Node[] activatedNodes) {
        if (activatedNodes != null && activatedNodes.length > 0 && activatedNodes[0] != null) {
            String name = activatedNodes[0].getDisplayName();
            String ipaddr = null;
            if (name.indexOf("(") > -1)
                ipaddr = name.substring(0, name.indexOf("("));
            else
                ipaddr = activatedNodes[0].getDisplayName();
            // Only the address is passed; TelnetAction receives no customer or bean information.
            if (ipaddr != null)
                TelnetAction.performAction(ipaddr);
        }
    }

    /**
     * An empty or null selection yields true, so performAction's own null and length checks are
     * what stop an empty selection.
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
        return NbBundle.getMessage(ShowTelnetDialogAction.class, "actions_telnet");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * False keeps performAction on the calling thread.
     */
    protected boolean asynchronous() {
        return false;
    }
}
