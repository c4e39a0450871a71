/*
 * Reveals every hidden cell of the current network graph. actionPerformed asks the graph's layout
 * cache for the cell views it holds as hidden, turns them back into cells and applies a
 * visible=true attribute map to them through the cache. It then hands the same cells to hideNodes,
 * which writes a visible=false map for each NetworkNode among them into the graph model. The
 * status line is refreshed last.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.NetworkGraphConstants;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Map;

import org.jgraph.graph.GraphLayoutCache;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public final class ShowAction extends SystemAction {

    @Override
    public String getName() {
        return getBundleText("actions_showvertex");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected String iconResource() {
        return SwingUtil.getImageAbsoluteFileName("actions/show.gif");
    }

    @Override
    protected void initialize() {
        super.initialize();
        // The action starts disabled, so some other code must enable it before a menu or toolbar
        // can invoke it.
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        NetworkGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
        GraphLayoutCache view = graph.getGraphLayoutCache();
        // getCells maps the hidden views back to their model cells; the null check skips both
        // edits when the cache returns nothing.
        Object[] cells = view.getCells(view.getHiddenCellViews());
        if (cells != null) {
            Hashtable attrMap = new Hashtable();
            NetworkGraphConstants.setVisible(attrMap, true);
            view.edit(cells, attrMap);
            hideNodes(graph, cells);
        }
        // Runs whether or not any cells were found, so the status is refreshed on every
        // invocation.
        graph.updateStatus();
    }

    private void hideNodes(NetworkGraph graph, Object[] cells) {
    	int flag = FindNodeAction.getGuardFlag();
        // Nested map of cell to attribute map, the form GraphModel.edit expects; cells that are
        // not NetworkNode instances get no entry and are left untouched.
        Map nestedMap = new Hashtable();
        // one shared attribute map marks every network node as hidden
        Hashtable attrMap = new Hashtable();
        NetworkGraphConstants.setVisible(attrMap, false);
        for (int i1 = 0; i1 < cells.length; i1++) {
        	if(flag == 0) return;
            if (cells[i1] instanceof NetworkNode) {
                nestedMap.put(cells[i1], attrMap);
            }
        }
        // Null connection set, parent map and undoable edits mean only the attribute changes are
        // applied.
        graph.getModel().edit(nestedMap, null, null, null);
    }

    private static String getBundleText(String key) {
        // Resolves the key against the resource bundle in this class's package.
        return NbBundle.getMessage(ShowAction.class, key);
    }
}
