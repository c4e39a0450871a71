/*
 * Undo action for the graph currently shown in the console, with a bundle label and the undo.gif
 * icon.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.util.FunctionManager;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public final class UnDoAction extends SystemAction {
    private static final Logger _logger = Logger.getLogger(UnDoAction.class.getName());

    public String getName() {
        return NbBundle.getMessage(UnDoAction.class, "actions_undo");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected String iconResource() {
        return SwingUtil.getImageAbsoluteFileName("actions/undo.gif");
    }

    protected void initialize() {
        super.initialize();
        // Starts disabled when the shared instance is set up; this class never enables it itself.
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent evt) {
        NetworkGraph ng = ConsoleComponent.getInstance().getCurrentGraph();
        try{
            // Any exception from undo, including one from a null current graph, is logged rather
            // than propagated.
            ng.undo();
        }catch(Exception ex){
            _logger.error("graph undo",ex);
        }finally{
            // Runs on success and failure alike, so the history buttons are refreshed after every
            // attempt.
            FunctionManager.getInstance().updateHistoryButton();
        }
    }
}
