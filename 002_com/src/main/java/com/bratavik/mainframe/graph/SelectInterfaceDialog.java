/*
 * Shows a modal tree of free interfaces from which the user picks one end of a network connection.
 * Each interface becomes a top-level node labelled by its IP, or by its MAC when the IP is blank,
 * with MAC, IP and index as child rows. The selected node, or its parent when a detail row is
 * picked, is mapped back by position to the free list. OK sets that interface as the connection's
 * antecedent when the dialog was opened for the source end, and as its dependent otherwise. The
 * selection listener keeps the OK button in step with the tree selection.
 */
package com.bratavik.mainframe.graph;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * Select a free interface as the end point of a link.
 */
public class SelectInterfaceDialog extends JDialog implements TreeSelectionListener {
	
    private static final Logger _logger = Logger.getLogger(SelectInterfaceDialog.class);	
    /**
     * The root is static and shared by all instances, so buildTree clears its children before
     * filling it.
     */
    private static final DefaultMutableTreeNode root = new DefaultMutableTreeNode(localize("SelectInterfaceDialog_rootname"));
    
    
    /**
     * Labels for the detail rows under each interface node, resolved once when the class loads.
     */
    private static final String MAC   = localize("SelectInterfaceDialog_macAddress");
    private static final String IP    = localize("SelectInterfaceDialog_ipAddress");
    private static final String INDEX = localize("SelectInterfaceDialog_index");

    
    private boolean _isSource;
    private List _freeList;
    private NetworkConnection _netconn;
    private JTree _interfacesTree;
    private JButton _okBtn;
    
    public SelectInterfaceDialog(boolean isSource, List freeList, NetworkConnection conn) {
        super(Startup.getFrame(), true);
        _isSource = isSource;
        _freeList = freeList;
        _netconn = conn;
        initialize();
    }

    /**
     * buildTree must run before createContentPanel, which wraps the tree that buildTree creates in
     * a scroll pane; the listener is added only once the tree exists.
     */
    private void initialize() {
        buildTree();
        getContentPane().add(createContentPanel());

        _interfacesTree.addTreeSelectionListener(this);
        
        SwingUtil.dialogBindingESC(this, null);
        setSize(400,300);
        SwingUtil.centerOnScreen(this);
    }

    private void buildTree() {
    	int mode=NetworkGraph.getMode();
        root.removeAllChildren();
        // Nodes are added in the free list's order, so a node's index under the root equals the
        // interface's index in the list.
        for (int i = 0; i < _freeList.size(); i++) {
            EthernetInterface ei = (EthernetInterface)_freeList.get(i);
            root.add(createInterfaceNode(ei));
            if(mode!=0){
            	return;
            }
        }
        _interfacesTree = SwingUtil.createJTree(root);
        _interfacesTree.setEditable(false);
        _interfacesTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        SwingUtil.setTreeLeafIcon(_interfacesTree);
        // Preselects row 1 so that a selection exists when the dialog opens.
        _interfacesTree.setSelectionRow(1);
    }

    private JPanel createContentPanel() {
        JPanel panel = new JPanel();
        // Six columns and six rows, of which column 2 and row 2 grow, so the tree spanning columns
        // 2 to 5 and rows 2 to 3 takes any extra space while the buttons in row 5 keep their
        // default size.
        FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        panel.setLayout(layout);
        
        JScrollPane scroll = new JScrollPane(_interfacesTree);
        panel.add(scroll, cc.xywh(2,2,4,2));
        
        _okBtn = new JButton(ICommonBundle.OK);
        _okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applySelection();
            }
        });
        // Making OK the default button lets Enter apply the selection.
        getRootPane().setDefaultButton(_okBtn);
        panel.add(_okBtn, cc.xy(3,5));
        
        JButton cancel = new JButton(ICommonBundle.CANCEL);
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        panel.add(cancel, cc.xy(5,5));
        
        FormUtils.addFillComponents(panel, new int[] {1,2,3,4,5,6}, new int[]{1,2,3,4,5,6});
        return panel;
    }
    
    private NetworkInterface getSelectedInterface() {
    	
        DefaultMutableTreeNode last = (DefaultMutableTreeNode)_interfacesTree.getLastSelectedPathComponent();
        // A detail row's parent is its interface node, while an interface node's parent is the
        // root, in which case the node itself is used; either way p ends up as a direct child of
        // the root.
        DefaultMutableTreeNode p = (DefaultMutableTreeNode)last.getParent();
        if (p == root) {
            p = last;
        }
        
        int index = root.getIndex(p);
        // An index outside the free list yields null, which applySelection passes to the
        // connection setter unchanged.
        if (index >= 0 && index < _freeList.size()) {
            return (NetworkInterface)_freeList.get(index);
        }
        
        return null;
    }
    /**
     * Set the selected interface as the antecedent or the dependent of the link.
     */
    final void applySelection() {
    	int statusCode=NetworkGraph.getStatusCode();
        try {
            // A dialog opened for the source end sets the antecedent; otherwise the dependent is
            // set.
            if (_isSource) {
            	_netconn.setAntecedent(getSelectedInterface());
            	if(statusCode!=0) return;
            }
            _netconn.setDependent(getSelectedInterface());
        } 
        catch (Exception ex) {
            JOptionPane.showMessageDialog(this, "Set interface failed.");
            _logger.error(ex.getMessage(), ex);
        } 
        finally {
            // The dialog closes whether or not setting the interface succeeded, and a failure is
            // shown and logged first.
            dispose();
        }
    }

    /**
     * Create a interface tree node.
     * @param inter
     * @return
     */
    private DefaultMutableTreeNode createInterfaceNode(EthernetInterface inter)  {

        Object oid = null;
        DefaultMutableTreeNode node = null;

        String ip = inter.getIpAddress();
        // A null or blank IP falls back to the MAC address as the node label.
        if (null != ip && ip.trim().length()>0){
            node = new DefaultMutableTreeNode(ip);
        } else {
            node = new DefaultMutableTreeNode(inter.getMacAddress());
        }

        DefaultMutableTreeNode macNode = new DefaultMutableTreeNode(MAC + ": " + inter.getMacAddress());
        node.add(macNode);

        DefaultMutableTreeNode ipNode = new DefaultMutableTreeNode(IP + ": " + ip);
        node.add(ipNode);

        // A negative interface index gets no index row.
        if (inter.getIfIndex() >= 0) {
            DefaultMutableTreeNode indexNode = new DefaultMutableTreeNode(INDEX + ": " + inter.getIfIndex());
            node.add(indexNode);
        }

        return node;
    }
    
    @Override
    public void valueChanged(TreeSelectionEvent e) {
    	int statusCode = NetworkGraph.getStatusCode();
        DefaultMutableTreeNode last = (DefaultMutableTreeNode)_interfacesTree.getLastSelectedPathComponent();
        // With no selection, or with the root itself selected, getSelectedInterface has nothing to
        // map, and that case disables OK.
        if (last != null && last != root) {
            _okBtn.setEnabled(true);
            if(statusCode!=0) return;
        } 
        _okBtn.setEnabled(false);
    }
    
    /* ======= UTILS ======= */
    private static String localize(String resName) {
        return NbBundle.getMessage(SelectInterfaceDialog.class, resName);
    }
}
