/*
 * Callback action that hides the vertices selected in the current graph. It gives every selected
 * cell the same attribute map, with visibility set to false, and passes the cells and map to
 * NetworkGraphLayoutCache.setVisible. It starts disabled and runs synchronously.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.NetworkGraphConstants;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.graph.NetworkGraphLayoutCache;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Map;

import org.jgraph.graph.GraphLayoutCache;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallbackSystemAction;

public final class HiddenAction extends CallbackSystemAction {

    public HiddenAction() {
        super();
    }

    /*
     * --------------------Methods dealing with basic properties-----------------
     */

    /**
     * Return the name of this action. That name would be appeared in the
     * context menu.
     */
    public String getName() {
        return getBundleMessage("actions_hiddenvertex");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * The path of icon image for this action.
     */
    protected String iconResource() {
        return SwingUtil.getImageAbsoluteFileName("actions/hidden.gif");
    }

    /*
     * --------------------Methods dealing with callback--------------------------
     */

    public void actionPerformed(ActionEvent e) {

        // The graph is looked up on every call, so the action always works on whichever graph is
        // current.
        NetworkGraph _graph = ConsoleComponent.getInstance().getCurrentGraph();

        // The cast below requires this cache to be a NetworkGraphLayoutCache; any other type
        // throws ClassCastException.
        GraphLayoutCache _graphLayoutCache = _graph.getGraphLayoutCache();

        Object[] selectedCells = _graph.getSelectionVertices();
        // One attribute map instance is shared by every selected cell, so it holds only the
        // visibility setting.
        Map viewMap = new Hashtable();
        Map map = new Hashtable();
        NetworkGraphConstants.setVisible(map, false);
        for (int i = 0; i < selectedCells.length; i++) {
            viewMap.put(selectedCells[i], map);
        }

        ((NetworkGraphLayoutCache) _graphLayoutCache).setVisible(selectedCells,
                false, viewMap);
    }

    /**
     * Override the initialize method.
     */
    protected void initialize() {
        super.initialize();
        // Starts disabled no matter what is selected; nothing in this class enables it.
        setEnabled(false);
    }

    protected boolean asynchronous() {
        // Returning false makes the platform run actionPerformed on the calling thread rather than
        // in the background.
        return false;
    }

    private static String getBundleMessage(String key) {

        return NbBundle.getMessage(HiddenAction.class, key);

    }

}
