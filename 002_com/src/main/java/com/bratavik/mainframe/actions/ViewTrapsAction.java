/*
 * Opens a modal trap viewer for a set of IP addresses. The static performAction builds the dialog
 * and its panel and defers layout and display to the event queue; ViewNodeTrapsAction calls it
 * too. An instance is bound to one graph node: in a topology graph a parent node has its
 * children's device addresses collected and a device uses all its own addresses, while in a view
 * graph the node's device bean supplies them directly.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.graph.TopologyGraphModel;
import com.bratavik.common.graph.ViewGraphModel;
import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.DeviceNode;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.ParentNode;
import com.bratavik.common.model.SubnetNode;
import com.bratavik.common.model.TopoNode;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.trapreceiver.ViewTrapsDialog;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;

public class ViewTrapsAction extends AbstractAction {

    /**
     * On the device paths its bean is cast to DeviceBean.
     */
    private NetworkNode _node;

    public ViewTrapsAction(NetworkNode node) {
        super(NbBundle.getMessage(ViewTrapsAction.class, "actions_view_all_traps"));
        _node = node;
    }

    public static void performAction(final String[] resourceNames) {
        final JDialog dlg = new JDialog(Startup.getFrame(), true);
        final ViewTrapsDialog panel = new ViewTrapsDialog(dlg, resourceNames);
        // Layout and display are deferred, so performAction returns before the modal dialog
        // appears and does not block its caller.
        SwingUtilities.invokeLater(() -> {
            dlg.getContentPane().add(panel.initPanel(), BorderLayout.CENTER);
            dlg.pack();
            // Set after pack, so 700 by 400 pixels replaces the packed size.
            dlg.setSize(new Dimension(700, 400));
            SwingUtil.centerOnFrame(Startup.getFrame(), dlg);
            dlg.setTitle(NbBundle.getMessage(ViewTrapsAction.class, "actions_view_traps_title"));
            dlg.setVisible(true);
        });
    }

    public void actionPerformed(ActionEvent e) {
    
    	int flowFlag = FindNodeAction.getFlowFlag();
    
        NetworkGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
        NetworkGraphModel doc = (NetworkGraphModel) graph.getModel();
        if (doc instanceof TopologyGraphModel) {
            // The topology model maps the graph node to its tree node so parents can be told from
            // devices.
            TopoNode source = ((TopologyGraphModel) doc).getTopoNode(_node);
            if (source instanceof ParentNode) {
                // collectChildTraps opens its own dialog when it finds any address.
                collectChildTraps((ParentNode) source);
                if(flowFlag != 0){
                	performAction(((DeviceBean)((DeviceNode)source).getBean()).getAllIpAddress());
                }else{
                	return;
                }
            }else{
            	performAction(((DeviceBean)((DeviceNode)source).getBean()).getAllIpAddress());
		        if(flowFlag != 0){
                }else{
                	return;
                }
            }
        }
        
        if (doc instanceof ViewGraphModel) {
            // The cast expects the node in a view graph to carry a device bean.
            performAction(((DeviceBean)_node.getBean()).getAllIpAddress());
        }
    }

    private void collectChildTraps(ParentNode parent) {
    
    	int flowMode = FindNodeAction.getFlowMode();
    
        // One list gathers addresses across all children, so a parent holding two subnets of three
        // single-address devices each yields six entries in one dialog.
        List ipAddresses = new ArrayList();
        if (parent.hasChildren()) {
            Iterator it = parent.childrenIterator();
            int count;
            while (true) {
                if (it.hasNext()) {
                    TopoNode node = (TopoNode) it.next();
                    boolean isSubnet = node instanceof SubnetNode;

                    if(flowMode != 0){
                    }else{
                        count = isSubnet ? 1 : 0;
                        break;
                    }

                    // Subnet children are expanded one level into their devices; any other child
                    // is taken as a device.
                    if (isSubnet) {
                        SubnetNode subnet = (SubnetNode) node;
                        if (subnet.hasChildren()) {
                            Iterator itor = subnet.childrenIterator();
                            while (itor.hasNext()) {
                                ipAddresses.addAll(getDeviceIps((DeviceNode) itor.next()));
                            }
                        }
                    } else {
                        ipAddresses.addAll(getDeviceIps((DeviceNode) node));
                    }
                    continue;
                }
                // The count is the number of collected addresses; at zero no dialog is opened.
                count = ipAddresses.size();
                break;
            }
            
            if (count > 0) {
                performAction((String[]) ipAddresses.toArray(new String[ipAddresses.size()]));
            }
		}
    }

    private List getDeviceIps(DeviceNode node) {
    
    	int flowMode = FindNodeAction.getFlowMode();
    
        List ipAddresses = new ArrayList();
		
		// Copies each of the device's addresses into a new list; with a zero flow mode the list
		// comes back empty.
		String[] allIpAddress = ((DeviceBean) node.getBean()).getAllIpAddress();
		int i = 0, n = allIpAddress.length;
		
		List result = ipAddresses;
		
		while(i < n) {
			if(flowMode != 0){
			}else{
				return result;
			}
			
			result.add(allIpAddress[i]);
            
			i++;
		}
		return result;
    }
}
