/*
 * Action that either toggles the current component's toolbox or, when built with a view graph
 * model, lets the user pick devices in CustomViewDialog and inserts them as nodes at the given
 * point. The constructor captures the toolbox state. If the toolbox is visible, the label becomes
 * "close toolbox" and running the action hides it. Otherwise the label becomes "insert device" and
 * running it shows the toolbox. Models that are neither view nor master graphs first require their
 * customer to be active in ClientProxy.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.NetworkGraphConstants;
import com.bratavik.common.graph.MasterGraphModel;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.graph.ViewGraphModel;
import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.graph.customview.CustomViewDialog;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.AbstractAction;

import org.jgraph.graph.AttributeMap;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class InsertDeviceAction extends AbstractAction {

    /**
     * Visibility to apply when the action runs: the opposite of the toolbox state at construction.
     */
    private boolean _toolBoxvisible = false;
    private NetworkGraphModel _currentModel;
    private Point _point;

    public InsertDeviceAction() {

        ConsoleComponent graphComponent = ConsoleComponent.getInstance();

        if (graphComponent.getCurrentComponent()
                .getToolBoxVisible()) {
            _toolBoxvisible = false;
            // "Name" is the Action.NAME key, so this sets the displayed label.
            putValue("Name", getBundleMessage("actions_close_toolbox"));
        } else {
            _toolBoxvisible = true;
            putValue("Name",
                    getBundleMessage("actions_insert_device"));

        }

    }

    /**
     * The no-argument constructor leaves model and point null, and then the action only toggles
     * the toolbox.
     */
    public InsertDeviceAction(NetworkGraphModel model, Point point) {
        this();
        _currentModel = model;
        _point = point;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void actionPerformed(ActionEvent e) {

        // instanceof is false for null, so an instance built without a model goes straight to the
        // toggle.
        if (_currentModel instanceof ViewGraphModel) {
            showCustomViewDialog();
            return;
        }

        // A null model and master graphs skip the customer check; a customer ID that is not
        // numeric makes parseLong throw NumberFormatException.
        if (_currentModel != null && !(_currentModel instanceof MasterGraphModel)) {
            long customerID = Long.parseLong(_currentModel.getID()
                    .getCustomerID());
            if (!ClientProxy.getInstance()
                    .isActive(customerID)) {
                return;
            }
        }

        ConsoleComponent graphComponent = ConsoleComponent.getInstance();

        // Uses the value captured at construction, so an instance built earlier applies the state
        // chosen back then.
        graphComponent.getCurrentComponent()
                .setToolBoxVisible(_toolBoxvisible);
    }

    private static String getBundleMessage(String key) {
        return NbBundle.getMessage(InsertDeviceAction.class,
                key);
    }

    private void showCustomViewDialog() {
        CustomViewDialog dlg = new CustomViewDialog(Startup.getFrame(), true, (ViewGraphModel) _currentModel);
        dlg.pack();
        SwingUtil.centerOnFrame(Startup.getFrame(), dlg);
        dlg.setVisible(true);

        // Cancel or close inserts nothing.
        if (!dlg.isOK())
            return;

        Vector beans = dlg.getAddedBeans();

        NetworkGraph meshGraph = ConsoleComponent.getInstance().getCurrentGraph();

        NetworkNode[] nodes = new NetworkNode[beans.size()];
        for (int i = 0; i < nodes.length; i++) {
            DeviceBean dbean = (DeviceBean) beans.get(i);
            // Each bean is tagged with this view graph's ID before the node is built from it.
            dbean.addViewGraph(_currentModel.getID());

            NetworkNode node = new NetworkNode(dbean);
            AttributeMap map = node.getAttributes();


            Rectangle2D bounds = NetworkGraphConstants.getBounds(map);
            // Places the nodes left to right, 100 units apart, on the point's y and keeping their
            // own size: for point (50, 80), the bean at i=2 goes to x=250, y=80.
            NetworkGraphConstants.setBounds(map,
                    map.createRect(_point.getX() + i * 100,
                            _point.getY(),
                            bounds.getWidth(),
                            bounds.getHeight()));
            node.setAttributes(map);
            nodes[i] = node;
        }

        // An empty selection skips the insert.
        if (nodes.length > 0)
            meshGraph.getGraphLayoutCache().insert(nodes);
    }
}
