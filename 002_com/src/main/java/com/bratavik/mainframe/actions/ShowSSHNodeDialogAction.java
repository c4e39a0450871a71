/*
 * Opens an SSH login to the address of the node selected in the explorer tree. performAction reads
 * the first activated node's display name, keeps the text before its first "(" as the address and
 * hands it, with the localized login title, to SSHAction. enable applies the same rules as the
 * ping, telnet and trace actions: off for subnet beans, names containing "[" and the topology
 * view, on otherwise.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.common.model.Subnet;
import com.bratavik.mainframe.nodes.BeanTreeNode;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

public class ShowSSHNodeDialogAction extends NodeAction {

    /**
     * Resolved once when the class loads, from the bundle beside SSHAction.
     */
    private static final String SSHLOGIN  = NbBundle.getMessage(SSHAction.class, "actions_ssh_login");

    protected void performAction(Node[] activatedNodes) {
        if (activatedNodes != null && activatedNodes.length > 0 && activatedNodes[0] != null) {
            String name = activatedNodes[0].getDisplayName();
            String ipaddr = null;
            if (name.indexOf("(") > -1)
                ipaddr = name.substring(0, name.indexOf("("));
            else
                ipaddr = activatedNodes[0].getDisplayName();
            if (ipaddr != null)
                SSHAction.performAction(SSHLOGIN, ipaddr);
        }
    }

    /**
     * Unlike performAction here, this check applies the exclusions only to BeanTreeNode
     * selections; other node types leave the action enabled.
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
        return NbBundle.getMessage(ShowSSHNodeDialogAction.class, "actions_ssh");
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
