package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.al;
import com.fenbetix.app.mibbrowser.eO;
import com.fenbetix.app.mibbrowser.fk;
import com.fenbetix.app.mibbrowser.gf;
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
class SysRootNode extends gf {

    public SysRootNode(Object obj) {
        super(obj);
    }

    /**
     * show find dialog
     */
    @Override
    protected void b() {
        fk dlg = new fk(Startup.getFrame(), true, this, MibTreeComponent.getInstance().getTree());
        SwingUtils.centerOnFrame(Startup.getFrame(), dlg);
        dlg.setVisible(true);
    }

    /**
     * reload MIB file
     */
    @Override
    protected void a() {
        // A null result means nothing was chosen, and the tree is left unchanged.
        String[] files = al.loadMib();
        if (files != null) {
            NodeTree mibTree = MibTreeComponent.getInstance().getTree();
            // New modules are loaded under the existing root of the shared tree, with nodes made
            // by SysTreeNodeFactory.
            eO mgr = new eO(files, (DefaultMutableTreeNode)mibTree.getModel().getRoot(), mibTree,
                new SysTreeNodeFactory(), true);
            mgr.start();

            // The config is saved once, 5 seconds after the load starts. The delay is not tied to
            // when the loader finishes.
            Timer timer = new Timer(5000, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    al.saveConfig();
                }
            });
            timer.setRepeats(false);
            timer.start();
        }
    }
}
