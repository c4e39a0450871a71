/*
 * Builds the MIB browser panel: a tree of loaded MIB modules above a node information panel, plus
 * an optional tip at the bottom that the user can dismiss. It also records which MIB node the user
 * last selected. Tree selection events go to valueChanged, which stores the node that
 * MibSNMPData.getOID later reads through getInstance. A static command array is shared with the
 * tree popup menu, which disables some operations when that array is null.
 */
package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.MibNodeInfoPanel;
import com.fenbetix.app.mibbrowser.MibBrowserTreeNode;
import com.fenbetix.util.NodeTree;
import com.fenbetix.util.MibNode;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.AntiAliasCheckBox;
import com.bratavik.mainframe.util.AntiAliasLabel;
import com.bratavik.mainframe.util.ClientConfig;
import com.bratavik.server.msp.Command;
import com.belvario.MultiSplitPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;

import org.openide.util.NbBundle;

public class MibTreeComponent  extends JPanel implements TreeSelectionListener {

    private NodeTree _tree;

    /** the selected MIB node in the tree*/
    private MibNode _mibTreeNode;

    /**
     * Every constructor call sets this, so getInstance returns the most recently constructed
     * component.
     */
    private static MibTreeComponent _instance;

    
    private static Command[] commands;

    static {
        // Runs once at class load, while the array is still null, so it becomes a three-slot array
        // of null commands. That keeps the popup menu's null check from disabling items unless
        // setCommands(null) is called later.
        if (getCommands() == null) {
            MibTreeComponent.setCommands(new Command[3]);
        }
    }
    public MibTreeComponent() {
        buildLayout();
        _instance = this;
    }

    private void buildLayout() {
        setBorder(null);
        setLayout(new BorderLayout());

        try {
            // Blocks the building thread for two seconds before the tree is created; an interrupt
            // is ignored and building goes on.
            Thread.sleep(2000);
        } catch (InterruptedException iex) {
        }

        MibNodeInfoPanel infoPanel = new MibNodeInfoPanel(Startup.getFrame());

        NodeTree  tree = MibTreeView.create(infoPanel,
                new SysTreeNodeFactory());

        JScrollPane treePane = new JScrollPane(tree);
        treePane.setHorizontalScrollBarPolicy(
                javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

         // track the selected MIB node.
         tree.addTreeSelectionListener(this);

        _tree = tree;

        // add info panel to the bottom of the tree
        JScrollPane infoScroller = infoPanel.buildPanel();

        MultiSplitPane multiSplitPane = new MultiSplitPane(false);
        multiSplitPane.addFirst(treePane, 9.0F);
        multiSplitPane.addLast(infoScroller, 1.0F);
        add(multiSplitPane, BorderLayout.CENTER);
        
        // The tip is shown unless the client property showMibTip is exactly "no", so an unset
        // property still shows it.
        if(!"no".equals(ClientConfig.getProperty("showMibTip"))){
	        final JPanel panel = new JPanel();
	        panel.setLayout(new BorderLayout());
	        panel.add(new AntiAliasLabel(NbBundle.getMessage(MibTreeComponent.class,
            "MIB_tip")));
	        
	        JCheckBox checkbox = new AntiAliasCheckBox(NbBundle.getMessage(MibTreeComponent.class,
            "MIB_hide_tip"));
	        checkbox.addActionListener(new ActionListener(){
	
				// Hides the tip at once and stores "no", so panels built later leave it out.
				public void actionPerformed(ActionEvent arg0) {
					panel.setVisible(false);
					ClientConfig.setProperty("showMibTip", "no");
				}});
	        	panel.add(checkbox, BorderLayout.SOUTH);
	        add(panel, BorderLayout.SOUTH);
        }
    }

    /**
     * Lazily builds the component on first use, and that first build includes the two-second pause
     * in buildLayout.
     */
    public static MibTreeComponent getInstance() {
        if(_instance == null){
            _instance = new MibTreeComponent();
        }
        return _instance;

    }

    public NodeTree getTree(){
        return _tree;
    }

    /**
     * Remember the MIB node of the selected tree node.
     */
    public void valueChanged(TreeSelectionEvent evt) {
        // Only tree nodes of type MibBrowserTreeNode update the remembered MIB node; selecting any other node
        // keeps the previous one.
        TreeNode selectedNode = _tree.getSelectedNode();

        if (selectedNode instanceof MibBrowserTreeNode) {
            _mibTreeNode = ((MibBrowserTreeNode) selectedNode).getMibTreeNode();
        }
    }

    public MibNode getMibTreeNode() {
        return _mibTreeNode;
    }

    public static void setCommands(Command[] commands) {
        MibTreeComponent.commands = commands;
    }
    
    public static Command[] getCommands() {
        return commands;
    }   
}
