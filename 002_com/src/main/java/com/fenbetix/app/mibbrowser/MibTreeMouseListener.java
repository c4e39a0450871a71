/*
 * On each click in a JTree, shows the MibNode of the selected MibDefaultTreeNode in the info
 * panel, or clears the panel for any other selected object.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import com.fenbetix.util.MibNode;

public class MibTreeMouseListener extends MouseAdapter
{
    MibNodeInfoPanel _panel;

    public MibTreeMouseListener (MibNodeInfoPanel panel)
    {
        _panel = panel;
    }

    public void mouseClicked(MouseEvent me)
    {
    	  // The listener must be registered only on a JTree; any other event source throws
    	  // ClassCastException here.
    	  JTree tree = (JTree) me.getSource();
    	  
        TreePath t =  tree.getSelectionPath();
        // Runs on every click, even when nothing is selected.
        BrowserMenus.setIsResultTableMenu(false);
        // With no selection the panel keeps whatever it showed before.
        if (t != null)
        {
            Object o = t.getLastPathComponent();
            if (o instanceof MibDefaultTreeNode)
            {
                MibDefaultTreeNode dt = (MibDefaultTreeNode)o;
                MibNode mt = dt.getMibTreeNode();
                _panel.setProp(mt);
            }
            else
                _panel.setProp(null);
        }
    }
}
