/*
 * Adds a named extra property to the first selected tree node, which is either a bean node or a
 * connection node, through a modal PropertyDialog. It then saves the current graph and refreshes
 * the node's property sheet. The action runs only when graph editing is enabled and the client is
 * not in probe mode; otherwise it shows a no-permission message.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.nodes.BeanTreeNode;
import com.bratavik.mainframe.nodes.NetConnectionNode;
import com.bratavik.mainframe.util.FunctionManager;
import com.bratavik.mainframe.util.PropertyDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.openide.nodes.Node;
import org.openide.util.NbBundle;

public class AddPropertyAction extends AbstractAction {

    /**
     * Creates a new instance of AddPropertyAction
     */
    public AddPropertyAction() {
        super(getMessage("node_add_prop"));
    }

    public void actionPerformed(ActionEvent e) {
        if (FunctionManager.getInstance().isEditGraphEnabled()
                && !FunctionManager.getInstance().isProbe()) {
            addPropertyToSelection();
        } else {
            JOptionPane.showMessageDialog(Startup.getFrame(), getMessage("action_addProperty_msg_noPermission"));
        }
    }

    private void addPropertyToSelection() {
        // The flag is read once up front, and its value decides whether a bean node also goes on
        // to the connection test below.
        int flag = FindNodeAction.getPrimaryFlag();
        ConsoleComponent consoleComponent = ConsoleComponent.getInstance();
        Node[] ns = consoleComponent.getSelectedNodes();
        // Only the first selected node is used, and a null or empty selection does nothing.
        if (ns != null && ns.length > 0) {
            if (ns[0] instanceof BeanTreeNode) {
                BeanTreeNode node = (BeanTreeNode) ns[0];
                NetworkNodeBean nodeBean = node.getBean();
                PropertyDialog pd = new PropertyDialog(Startup.getFrame(), "Property", true);
                pd.pack();
                pd.showCenterOnOwner();
                // The graph is saved only when the dialog was confirmed, but the sheet below is
                // refreshed either way.
                if (pd.isOK()) {
                    nodeBean.setOtherProperty(pd.getName(), pd.getValue());
                    consoleComponent.getCurrentGraph().saveChanged();
                }
                node.updateSheet();
                // With flag 0 the method stops here; with any other value, control reaches the
                // NetConnectionNode test below.
                if (flag == 0) {
                    return;
                }
            }

            // This is the same dialog flow as above, but the property is stored on the
            // NetworkConnection held by the node.
            if (ns[0] instanceof NetConnectionNode) {
                NetConnectionNode node = (NetConnectionNode) ns[0];
                NetworkConnection conn = node.getConnection();
                PropertyDialog pd = new PropertyDialog(Startup.getFrame(), "Property", true);
                pd.pack();
                pd.showCenterOnOwner();
                if (pd.isOK()) {
                    conn.setOtherProperty(pd.getName(), pd.getValue());
                    consoleComponent.getCurrentGraph().saveChanged();
                }
                node.updateSheet();
            }
        }
    }

    private static String getMessage(String key) {
        return NbBundle.getMessage(AddPropertyAction.class, key);
    }
}
