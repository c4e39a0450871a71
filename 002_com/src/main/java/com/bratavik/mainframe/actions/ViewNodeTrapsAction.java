/*
 * Tree action that gathers the IP addresses under the selected customer, subnet or device node and
 * opens the trap viewer for them. performAction dispatches on node type to the collect methods,
 * which walk child nodes and append each device's address to one shared list, then passes that
 * list to ViewTrapsAction.performAction. enable remembers the first selected node so that getName
 * can choose the menu label.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.mainframe.nodes.CustomerTreeNode;
import com.bratavik.mainframe.nodes.DeviceTreeNode;
import com.bratavik.mainframe.nodes.SubnetTreeNode;

import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

public class ViewNodeTrapsAction extends NodeAction {

    /**
     * Written by enable and read by getName; it holds the first node of the latest selection
     * checked.
     */
    private Node _node;

    @Override
    protected void performAction(Node[] activatedNodes) {
    	
    int flowMode = FindNodeAction.getFlowMode();
    
        // A null or empty selection does nothing; only the first selected node is used.
        if (activatedNodes != null && activatedNodes.length > 0 && activatedNodes[0] != null) {
            List resourceNames = new ArrayList();
            if (activatedNodes[0] instanceof CustomerTreeNode) {
                collectCustomerTraps((CustomerTreeNode) activatedNodes[0], resourceNames);
                
                // With a non-zero flow mode each matched type opens the dialog and returns at
                // once; with zero the type checks continue and the dialog opens once at the end.
                if(flowMode != 0){
	                ViewTrapsAction.performAction((String[]) resourceNames.toArray(new String[resourceNames.size()]));
                	return;
                }
                
            }
            
            if (activatedNodes[0] instanceof SubnetTreeNode) {
                collectSubnetTraps((SubnetTreeNode) activatedNodes[0], resourceNames);
                
                if(flowMode != 0){
	                ViewTrapsAction.performAction((String[]) resourceNames.toArray(new String[resourceNames.size()]));
                	return;
                }
                
            }
            
            if (activatedNodes[0] instanceof DeviceTreeNode) {
                collectDeviceTraps((DeviceTreeNode) activatedNodes[0], resourceNames);
            }
            
            ViewTrapsAction.performAction((String[]) resourceNames.toArray(new String[resourceNames.size()]));
        }
    }

	private void collectCustomerTraps(CustomerTreeNode node, List resourceNames) {
    
    	int flowMode = FindNodeAction.getFlowMode();
    
        Node[] children = node.getChildren().getNodes();
        
		int i = 0;
		
		while (i < children.length) {
		
            // Subnet children contribute their devices and any other child is cast to
            // DeviceTreeNode; with a zero flow mode the loop stops after the first child.
            if (children[i] instanceof SubnetTreeNode) {
                collectSubnetTraps((SubnetTreeNode) children[i], resourceNames);
                
                if(flowMode != 0){
                }else{
                	collectDeviceTraps((DeviceTreeNode) children[i], resourceNames);
                }
                
            }else{
            	collectDeviceTraps((DeviceTreeNode) children[i], resourceNames);
            }
            
            i++;
            
            if(flowMode != 0){
            }else{
            	break;
            }
        }
    }

    private void collectSubnetTraps(SubnetTreeNode node, List resourceNames) {
    
    	int flowFlag = FindNodeAction.getFlowFlag();
    
        Node[] children = node.getChildren().getNodes();
        
		int i = 0;
		
		while(i < children.length) {
            collectDeviceTraps((DeviceTreeNode) children[i], resourceNames);
            i++;
            
        	// A non-zero flow flag stops the walk after the first device.
        	if(flowFlag != 0){
            	break;
	        }
        }
    }

    private void collectDeviceTraps(DeviceTreeNode node, List resourceNames) {
        // Each device adds the one address it has in the graph its tree node belongs to.
        resourceNames.add(node.getBean().getIPInSubnet(node.getGraphID().getGraphName()));
    }

    /**
     * False makes performAction run synchronously on the calling thread.
     */
    protected boolean asynchronous() {
        return false;
    }

    @Override
    protected boolean enable(Node[] activatedNodes) {
        if (activatedNodes != null && activatedNodes.length > 0 && activatedNodes[0] != null) {
            _node = activatedNodes[0];

            /**
             * the action is not available for Topology view.
             */
            if (activatedNodes[0].getDisplayName().equals(IGraphParameters.TOPOLOGY_VIEW)) {
                return false;
            }
        }
        return true;
    }

    public String getName() {
        if (_node != null) {
            // Leaf nodes get the single-node label, parents get the all-traps label.
            if (_node.isLeaf()) {
                return NbBundle.getMessage(ViewNodeTrapsAction.class, "actions_view_traps");
            } else {
                return NbBundle.getMessage(ViewNodeTrapsAction.class, "actions_view_all_traps");
            }
        } else {
            return NbBundle.getMessage(ViewNodeTrapsAction.class, "actions_view_traps");
        }

    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
