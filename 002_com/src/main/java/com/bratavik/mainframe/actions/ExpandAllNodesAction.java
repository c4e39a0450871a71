/*
 * Node action that expands rows of the console's tree view, whatever nodes it is given. If the
 * last component of the selected path prints as the topology view name, every row of the tree is
 * expanded. Otherwise each selected row is expanded together with everything that becomes visible
 * beneath it.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.mainframe.ConsoleComponent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

public class ExpandAllNodesAction extends NodeAction {

    /**
     * The console's tree is fetched again on each performAction and stored here so the two helper
     * methods can use it.
     */
    private JTree tree;

    protected void performAction(Node[] node) {
        tree = ConsoleComponent.getInstance().getTreeView().getTree();
        TreePath path = tree.getSelectionPath();
        if (path != null) {
            if (path.getLastPathComponent().toString().equals(
                    IGraphParameters.TOPOLOGY_VIEW)) {
                expandAllRows();
            } else {
                // The loop bound is the number of selected rows when the loop starts.
                for (int i = 0, length = tree.getSelectionRows().length; i < length; i++) {
                    this.expandRows(tree.getSelectionRows()[i], tree.getSelectionRows()[i] + 1);
                }
            }
        }
    }

    protected boolean enable(Node[] node) {
        return true;
    }

    public String getName() {
        return getBundleMessage("actions_expand");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Runs on the calling thread, so the tree is changed while the caller waits.
     */
    protected boolean asynchronous() {
        return false;
    }

    private static String getBundleMessage(String token) {
        return NbBundle.getMessage(FindNodeAction.class, token);
    }

    /**
     * The end of the range moves by the number of rows each expansion adds, so the children just
     * shown are expanded too. For example, with first 3 and last 4, if row 3 opens two children,
     * last becomes 6 and rows 4 and 5 are expanded next.
     */
    private void expandRows(int first, int last) {
        for (int i = first; i < last; i++) {
            int count = tree.getRowCount();
            tree.expandRow(i);
            last += tree.getRowCount() - count;
        }
    }

    // the row count grows while rows are expanded, so it is read on every pass
    private void expandAllRows() {
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }
}
