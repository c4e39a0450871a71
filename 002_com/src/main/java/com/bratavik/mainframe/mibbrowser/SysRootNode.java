/*
 * Root of the server-side MIB tree. It wires its inherited find and reload actions to the shared
 * MibTreeComponent tree and the main frame, and reloading hands the chosen files to a
 * MibLoadManager, then saves the configuration shortly after.
 */
package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.MibLoadManager;
import com.fenbetix.app.mibbrowser.FindDialog;
import com.fenbetix.app.mibbrowser.MibRootNode;
import com.fenbetix.util.NodeTree;
import com.bratavik.mainframe.Startup;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The root tree node for server side MIB file tree
 */
class SysRootNode extends MibRootNode {

    public SysRootNode(Object obj) {
        super(obj);
    }

    /**
     * show find dialog
     */
    @Override
    protected void showFindDialog() {
        FindDialog dlg = new FindDialog(Startup.getFrame(), true, this, MibTreeComponent.getInstance().getTree());
        SwingUtils.centerOnFrame(Startup.getFrame(), dlg);
        dlg.setVisible(true);
    }

    /**
     * reload MIB file
     */
    @Override
    protected void reloadMib() {
        // A null file list ends the reload here without touching the tree.
        String[] files = AppContext.loadMib();
        if (files != null) {
            NodeTree mibTree = MibTreeComponent.getInstance().getTree();
            // Loads the files under the tree's current root, building nodes through
            // SysTreeNodeFactory.
            MibLoadManager mgr = new MibLoadManager(files, (DefaultMutableTreeNode)mibTree.getModel().getRoot(), mibTree,
                new SysTreeNodeFactory(), true);
            mgr.start();

            // A one-shot Swing timer saves the application configuration on the event thread five
            // seconds after the load is started. It fires regardless of the load's progress.
            Timer timer = new Timer(5000, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    AppContext.saveConfig();
                }
            });
            timer.setRepeats(false);
            timer.start();
        }
    }
}
