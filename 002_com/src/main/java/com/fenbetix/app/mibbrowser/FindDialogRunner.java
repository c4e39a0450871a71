package com.fenbetix.app.mibbrowser;

import com.belvario.SwingUtils;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Opens the find dialog of the MIB tree, searching below the selected node or the whole tree.
 */
class FindDialogRunner implements Runnable {
    public void run() {
        if (AgentPropertiesStore.getTree() == null)
            return;
        Object node = AgentPropertiesStore.getTree().getSelectedNode();
        if (!(node instanceof DefaultMutableTreeNode))
            node = AgentPropertiesStore.getTree().getModel().getRoot();
        FindDialog dlg = new FindDialog(AppContext.getFrame(), AppContext.isDialog(), (DefaultMutableTreeNode) node,
                AgentPropertiesStore.getTree());
        SwingUtils.centerOnFrame(AppContext.getFrame(), dlg);
        dlg.setVisible(true);
    }
}
