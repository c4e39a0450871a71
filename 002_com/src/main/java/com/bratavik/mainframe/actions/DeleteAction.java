/*
 * Deletes the cells selected in the console's current graph after the user confirms. Selected
 * cells are split into subnet nodes and all other cells. Each group gets its own yes/no
 * confirmation, subnet nodes first, so a user can remove the ordinary cells while keeping the
 * subnets, or the reverse. Removal goes through the graph's layout cache. The action starts
 * disabled and returns without a message when graph editing is not permitted or nothing is
 * selected.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Subnet;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.util.FunctionManager;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * The action for delete an object.
 */
public final class DeleteAction extends SystemAction
{
    public String getName()
    {
        return getBundleString("actions_delete_object"); //$NON-NLS-1$
    }
    
    public HelpCtx getHelpCtx()
    {
        return HelpCtx.DEFAULT_HELP;
    }
    
    @Override
    protected String iconResource()
    {
        return SwingUtil.getImageAbsoluteFileName("actions/delete.gif"); //$NON-NLS-1$
    }
    
    @Override
    protected void initialize()
    {
        super.initialize();
        // Starts disabled until something enables it for a selection.
        setEnabled(false);
    }
    
    public void actionPerformed(ActionEvent e)
    {
        NetworkGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
        
        if (!FunctionManager.getInstance().isEditGraphEnabled() || graph.isSelectionEmpty()) {
            return;
        }
        
        Object[] cells = graph.getSelectionCells();

        List<Object> nodes = new ArrayList<Object>();
        
        // if subnet node is in selected cells, then popup a dialog to ask for confirm.
        List<Object> subnetNodes = new ArrayList<Object>();
        // Example: selecting two subnets and three other cells gives subnetNodes a size of 2 and
        // nodes a size of 3, which leads to two confirmation dialogs.
        for(int i = 0; i < cells.length; i++) {
        	if (isSubnetNode(cells[i])) {
        		subnetNodes.add(cells[i]);
        	} else {
        		nodes.add(cells[i]);
        	}
        }
        if (subnetNodes.size() > 0) {
            // Answering No here keeps the subnets, but the confirmation for the remaining cells
            // still follows.
            if (JOptionPane.showConfirmDialog(Startup.getFrame(), 
                    getBundleString("delete_subnet_message"), "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            	Object objs[] = subnetNodes.toArray();
           		graph.getGraphLayoutCache().remove(objs);
            }
        }
        if (nodes.size() > 0) {
	        if (JOptionPane.showConfirmDialog(Startup.getFrame(), 
	                getBundleString("delete_confirm_message"), "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
	        	Object objs[] = nodes.toArray();
	        	graph.getGraphLayoutCache().remove(objs);
	        }
        }
    }
    
    /**
     * Returns true only for a NetworkNode whose user object is a Subnet. Edges and other cells
     * count as ordinary. The cast requires every NetworkNode's user object to be a
     * NetworkNodeBean; any other type throws a ClassCastException.
     */
    private boolean isSubnetNode(Object cell) {
    	if (cell instanceof NetworkNode) {
    		NetworkNodeBean bean = (NetworkNodeBean)((NetworkNode) cell).getUserObject();
    		if (bean instanceof Subnet)
    			return true;
    	}
    	return false;
    }
    
    private static String getBundleString(String key)
    {
        return NbBundle.getMessage(DeleteAction.class, key);
    }
}
