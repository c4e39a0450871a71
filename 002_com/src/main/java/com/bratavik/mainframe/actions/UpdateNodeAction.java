/*
 * Updates the selected network node: a customer node restarts discovery on a probe, and a subnet
 * or device node opens an edit dialog and sends the changed option to the server. actionPerformed
 * first checks that the customer's proxy is active and the server answers. It then takes the
 * edit-mode lock and calls runDiscovery only on error code 0; runDiscovery picks the path from the
 * bean's type. The subnet and device paths share one pattern: a modal dialog collects the option,
 * alarms are cleared, and a modal wait dialog stays up while the update is sent and the views are
 * reloaded.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.discovery.DeviceOption;
import com.bratavik.common.discovery.SubnetOption;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.model.Customer;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Subnet;
import com.bratavik.common.util.LockResponse;
import com.bratavik.mainframe.AlarmViewController;
import com.bratavik.mainframe.ComponentUtils;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.discovery.UpdateDeviceDialog;
import com.bratavik.mainframe.discovery.UpdateSubnetDialog;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.msp.ProxyMBeanInvoker;
import com.bratavik.mainframe.util.FunctionManager;
import com.bratavik.mainframe.util.IndeterminateWaitDialog;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.SystemStatusMBeanInvoker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class UpdateNodeAction extends AbstractAction {

    private static final Logger _logger = Logger.getLogger(UpdateNodeAction.class.getName());
    /**
     * Its customer ID selects the proxy and probe, and its runtime type picks the update path.
     */
    private NetworkNodeBean _bean;

    public UpdateNodeAction(NetworkNodeBean bean) {
        super(getMessage("actions_updateNode"));
        _bean = bean;
        // Enabled state is read once at construction from the discovery setting and is not
        // refreshed later.
        setEnabled(FunctionManager.getInstance().isDiscoveryEnabled());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		int flowFlag = FindNodeAction.getFlowFlag();
		
        // The customer ID is held as a string and parsed here, so a non-numeric ID throws
        // NumberFormatException; an inactive proxy ends the action without a message.
        if (!ClientProxy.getInstance().isActive(Long.parseLong(_bean.getCustomerID()))) {
            return;
        }
        if (!JNDIClient.isServerReachable()) {
            return;
        }

        // Error code 0 means the lock was granted, -1 that another user holds it (the message
        // shows that user's name, IP address and host), and -3 that a periodical discovery is
        // running.
        LockResponse lr = SystemStatusMBeanInvoker.lockEditMode(Startup.getGlobalCallbackClient());


        if (lr != null) {
            switch (lr.getErrorCode()) {
                case 0:
                    runDiscovery();
                    // With a zero flow flag each handled case breaks; otherwise control falls
                    // through to the next case's message.
                    if(flowFlag != 0){
                    }else{
	                    break;
                    }
                    
                case -1:
                    JOptionPane.showMessageDialog(Startup.getFrame(), NbBundle.getMessage(DiscoveryAction.class, "actions_discovery_msg_userDiscovering", new Object[]{lr.getUserName(), lr.getIpAddress(), lr.getHostName()}));
                    if(flowFlag != 0){
                    }else{
	                    break;
                    }
                case -3:
                    JOptionPane.showMessageDialog(Startup.getFrame(), NbBundle.getMessage(DiscoveryAction.class, "actions_discovery_msg_periodicalDiscovering"));
                	if(flowFlag != 0){
                	}else{
	                	break;
                    }
            }
            // With a zero flag every non-null lock response returns here, including unhandled
            // codes, so only a null response reaches the start-error message.
            if(flowFlag != 0){
            }else{
                return;
            }
        }

        JOptionPane.showMessageDialog(Startup.getFrame(), getMessage("actions_discovery_starterror"));
    }

    private void runDiscovery() {
    	int flowFlag = FindNodeAction.getFlowFlag();
    	
        if (_bean instanceof Customer) {
            // The master console refreshes its probe list first so the probe matching the bean's
            // private ID can be found; other consoles use the proxy's own probe.
            if (Startup.isMaster()) {
                Startup.setAllProbes();
                DiscoveryAction.startDiscovery(Startup.getProbeById(Long.valueOf(_bean.getPrivateID())));
                if(flowFlag != 0){
                }else{
	                return;
                }
            }
            DiscoveryAction.startDiscovery(ClientProxy.getInstance().getProbe());
            if(flowFlag != 0){
            }else{
	            return;
            }
        }
        if (_bean instanceof Subnet) {
            updateSubnet();
            if(flowFlag != 0){
            }else{
	            return;
            }
        }
        updateDevice();
    }

    private void updateSubnet() {
        final UpdateSubnetDialog dlg = new UpdateSubnetDialog(Startup.getFrame(), (Subnet) _bean);
        dlg.pack();
        dlg.showCenterOnOwner();
        if (dlg.isOK()) {
            AlarmViewController.INSTANCE.clearAllAlarms();
            final IndeterminateWaitDialog wd = new IndeterminateWaitDialog(Startup.getFrame(), true);
            wd.pack();
            // The task is posted before the modal wait dialog is shown because that show blocks;
            // the task then runs on the event thread while the wait dialog pumps events.
            SwingUtilities.invokeLater(() -> {
                SubnetOption so = dlg.getOption();
                so.setProbeID(Long.parseLong(_bean.getCustomerID()));
                so.setParentID(ConsoleComponent.getInstance().getCurrentGraph().getGraphID());
                try {
                    ClientProxy.getInstance().updateNode(so);
                } catch (Exception ex) {
                    _logger.error("updateNode", ex);
                }
                SwingUtilities.invokeLater(() -> {
                    // A null reload result means the view files could not be fetched; views and
                    // tree are refreshed anyway.
                    if (GraphLoader.getInstance().loadViewFilesFromServer() == null) {
                        JOptionPane.showMessageDialog(Startup.getFrame(), getMessage("UpdateAction_msg_failloading"));
                    }
                    ComponentUtils.refreshOpenedViews();
                    ConsoleComponent.getInstance().createTree();
                    wd.dispose();
                });
            });
            wd.showCenterOnOwner();
        }
    }

    private void updateDevice() {
        NetworkGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
        final NetworkGraphModel doc = (NetworkGraphModel) graph.getModel();
        final UpdateDeviceDialog dlg = new UpdateDeviceDialog(Startup.getFrame(), _bean, doc);
        dlg.pack();
        dlg.showCenterOnOwner();
        if (dlg.isOK()) {
            AlarmViewController.INSTANCE.clearAllAlarms();
            final DeviceOption so = dlg.getOption();
            so.setProbeID(Long.parseLong(_bean.getCustomerID()));
            // A failed reachability check leaves this false, so the node counts as unreachable.
            boolean reachable = false;
            try {
                reachable = ProxyMBeanInvoker.INSTANCE.isNodeReachable(so.getProbeID(), so.getIP());
            } catch (Exception ex) {
                _logger.error("isNodeReachable", ex);
            }
            if (!reachable) {
                // OK_OPTION and YES_OPTION share the value 0, so this matches Yes, which removes
                // the node, saves the graph locally and to the server and refreshes the views;
                // either answer returns without sending an update.
                if (JOptionPane.showConfirmDialog(Startup.getFrame(), getMessage("UpdateAction_confirm_unreachable"), "", JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION) {
                    NetworkNode deviceNode = doc.getNodeByBean(_bean);
                    doc.remove(new Object[]{deviceNode});
                    GraphLoader.save2Local(graph);
                    GraphLoader.save2Server(doc, true);
	                ComponentUtils.refreshOpenedViews();
	                ConsoleComponent.getInstance().createTree();
                }
                return;
            }
            final IndeterminateWaitDialog wd = new IndeterminateWaitDialog(Startup.getFrame(), true);
            wd.pack();
            SwingUtilities.invokeLater(() -> {
                try {
                    ClientProxy.getInstance().updateNode(so);
                } catch (Exception ex) {
                    _logger.error("updateNode", ex);
                }
                SwingUtilities.invokeLater(() -> {
                    if (GraphLoader.getInstance().loadViewFilesFromServer() == null) {
                        JOptionPane.showMessageDialog(Startup.getFrame(), getMessage("UpdateAction_msg_failloading"));
                    }
                    ComponentUtils.refreshOpenedViews();
                    ConsoleComponent.getInstance().createTree();
                    wd.dispose();
                });
            });
            wd.showCenterOnOwner();
        }
    }

    /**
     * Package visible so other actions in this package can resolve keys from this class's bundle.
     */
    static String getMessage(String key) {
        return NbBundle.getMessage(UpdateNodeAction.class, key);
    }
}
