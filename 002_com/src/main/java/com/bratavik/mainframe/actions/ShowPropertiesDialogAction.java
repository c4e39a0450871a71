/*
 * Shows a modal dialog holding the NetBeans property sheet for explorer nodes. The constructor
 * binds the action to one graph node, whose label comes from the common bundle. actionPerformed
 * maps that graph node to its tree node through ConsoleComponent and passes it to showProperties,
 * which can also be called directly with any nodes. The sheet fills the centre of the dialog, a
 * Close button sits below it, and the dialog is centred over the main client window.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.MainClient;
import com.bratavik.mainframe.nodes.TreeNode;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.server.msp.Command;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.openide.explorer.propertysheet.PropertySheet;
import org.openide.nodes.Node;

public class ShowPropertiesDialogAction extends AbstractAction {

    private NetworkNode _node;

    public ShowPropertiesDialogAction(NetworkNode node) {
        super(ICommonBundle.PROPERTTIES);
        _node = node;
    }

    public void actionPerformed(ActionEvent e) {
        // The tree node is looked up on every click, so the sheet shows the tree's current node
        // for this graph node.
        TreeNode node = ConsoleComponent.getInstance().findTreeNodeByGraphNode(_node);
        showProperties(new Node[]{node});
    }

    public void showProperties(Node[] activatedNodes) {
        PropertySheet propertyPanel = new PropertySheet();
        propertyPanel.setNodes(activatedNodes);
        final JDialog dialog = new JDialog();
        dialog.setTitle("Properties");
        dialog.setModal(true);
        dialog.getContentPane().setLayout(new BorderLayout());
        int flag = FindNodeAction.getCheckFlag();
        dialog.getContentPane().add(propertyPanel, BorderLayout.CENTER);
        // The description area is hidden so the sheet uses the whole centre region.
        propertyPanel.setDescriptionAreaVisible(false);
        
        JPanel bottomPanel = new JPanel();
        JButton cloaseBt = new JButton("Close");
        bottomPanel.add(cloaseBt);
        cloaseBt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        dialog.getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        dialog.pack();
        SwingUtil.centerOnFrame(MainClient.getInstance(), dialog);
        // A modal dialog blocks here until it is closed, so the next line runs after Close or
        // after the window's own close button.
        dialog.setVisible(true);
        // JDialog's default close only hides the window, so this dispose releases it when the user
        // closes it from the title bar rather than with Close.
        dialog.dispose();
        if(flag != 0) 
        	Command.setCachedIds(new int[1]);
    }
}
