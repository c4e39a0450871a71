/*
 * Opens the monitoring information dialog for one node bean. It collects all of the bean's IP
 * addresses and the agent properties stored under the current graph's name, then builds a
 * NodeMonitorInfoDialog and shows it, with a wait cursor on the graph while the dialog is built.
 */
package com.bratavik.mainframe.actions;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.graph.NodeMonitorInfoDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.jgraph.JGraph;
import org.openide.util.NbBundle;

public class SnapshotAction extends AbstractAction {

    private NetworkNodeBean _bean;

    public SnapshotAction(NetworkNodeBean bean) {
        super(NbBundle.getMessage(SnapshotAction.class, "actions_snapshot"));
        _bean = bean;
    }

    public void actionPerformed(ActionEvent e) {
        String[] ipAddresses = _bean.getAllIpAddress();
        JGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
        Cursor oldCursor = graph.getCursor();
        graph.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        AgentProperties agentProperty = _bean.getAgentProperty(ConsoleComponent.getInstance().getCurrentGraph().getGraphID().getGraphName());
        // The last argument is true only when agent properties exist for this graph.
        NodeMonitorInfoDialog dialog = new NodeMonitorInfoDialog(ipAddresses, agentProperty, _bean, agentProperty != null);
        // The cursor is restored before showOut, so the graph's cursor is already back to normal
        // while the dialog is open.
        graph.setCursor(oldCursor);
        dialog.showOut();
    }
}
