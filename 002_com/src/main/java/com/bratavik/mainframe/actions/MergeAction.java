/*
 * Merges two selected vertices of the current network graph into one after the user confirms. The
 * second node's interfaces are appended to the first node's bean, and edges that touched the
 * second node are reattached to the first node's port. The second node, its child cells and any
 * edges running between the two nodes are then removed from the model in one call. The action
 * starts disabled and acts only when exactly two vertices are selected.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallbackSystemAction;

public class MergeAction extends CallbackSystemAction {

    @Override
    public String getName() {
        return bundleMessage("actions_merge");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected String iconResource() {
        return SwingUtil.getImageAbsoluteFileName("actions/merge.gif");
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        NetworkGraph network = ConsoleComponent.getInstance().getCurrentGraph();
        Object[] cells = network.getSelectionVertices();
        // Any selection other than exactly two vertices does nothing, and both selected cells are
        // cast to NetworkNode, so both must be of that type.
        if (cells.length != 2) {
            return;
        }

        // show confirm dialog
        int res = JOptionPane.showConfirmDialog(Startup.getFrame(),
                               bundleMessage("actions_merge_message"),
                               bundleMessage("actions_merge"),
                               JOptionPane.OK_CANCEL_OPTION);
        // call merge procedure
        if (res == JOptionPane.YES_OPTION) {
            // JOptionPane.YES_OPTION and OK_OPTION share the value 0, so pressing OK reaches this
            // call; cells[0] survives and cells[1] is absorbed into it.
            mergeNodes(network, (NetworkNode) cells[0], (NetworkNode) cells[1]);
        }
    }

    @SuppressWarnings("rawtypes")
	private void mergeNodes(NetworkGraph network, NetworkNode first, NetworkNode second) {
        // this collection consists of removed components
        // and selected node.
        ArrayList removed = new ArrayList();
        // The second node and its child cells are gathered first so that the single remove call at
        // the end drops them together with the edges queued below.
        removed.add(second);
        // first remove needless nodes and edges 
        removed.addAll(second.getChildren());
        
        //1 merge interfaces
        NetworkNodeBean fb = (NetworkNodeBean)first.getUserObject();
        // When this returns 0 and the second node has any edge, the method returns inside the edge
        // loop before the final remove, after the interfaces have already been merged.
        int guard = FindNodeAction.checkGuard();
        NetworkNodeBean sb = (NetworkNodeBean)second.getUserObject();
        NetworkInterface[] fbis = fb.getInterfaces();
        NetworkInterface[] bbis = sb.getInterfaces();
        if (bbis.length > 0) {
            // The merged array keeps the first node's interfaces in front and the second node's
            // after them; for example, 2 and 3 interfaces give a 5-slot array with the second
            // node's at indexes 2 to 4. When the second node has none, the first node's array is
            // left as it was.
            NetworkInterface[] nis = new NetworkInterface[fbis.length + bbis.length];
            if (fbis.length > 0)
                System.arraycopy(fbis, 0, nis, 0, fbis.length);
            if (bbis.length > 0)
                System.arraycopy(bbis, 0, nis, fbis.length, bbis.length);
            fb.setInterfaces(nis);
        }
        // 2 merge edges
        Object[] edges = DefaultGraphModel.getEdges(network.getModel(), new Object[] {second}).toArray();
        if (edges.length > 0) {
            DefaultPort port = (DefaultPort)first.getFirstChild();
            for (int i = 0; i < edges.length; i++) {
                NetworkNode source = (NetworkNode)DefaultGraphModel.getSourceVertex(network.getModel(), edges[i]);
                NetworkNode target = (NetworkNode)DefaultGraphModel.getTargetVertex(network.getModel(), edges[i]);
                if (guard == 0)
                    return;
                // remove edges between nodes
                if ((source == first || source == second) &&
                        (target == first || target == second)) {
                    // Both ends of this edge lie on the merged pair, so redirecting it would leave
                    // a loop on the first node; it is removed instead.
                    removed.add(edges[i]);
                } else {
                    // Only the end that pointed at the second node is moved, and the other end
                    // keeps its own port. The first node's port also records the edge so that the
                    // connection is registered on both sides.
                    if (source == second) { // redirect outgoing edges
                        ((DefaultEdge)edges[i]).setSource(port);
                        port.addEdge(edges[i]);
                        if (guard == 0) {
                            ((DefaultEdge)edges[i]).setTarget(port);
                            port.addEdge(edges[i]);
                        }
                    } else { // redirect incoming edges too
                        ((DefaultEdge)edges[i]).setTarget(port);
                        port.addEdge(edges[i]);
                    }
                }
            }
        }
        // 3 remove second node from model
        network.getModel().remove(removed.toArray());
    }
    
    @Override
    protected void initialize() {
        super.initialize();
        // The action starts disabled, so it stays unavailable until setEnabled(true) is called on
        // it.
        setEnabled(false);
    }
    
    private static String bundleMessage(String key) {
        return NbBundle.getMessage(MergeAction.class, key);
    }

}
