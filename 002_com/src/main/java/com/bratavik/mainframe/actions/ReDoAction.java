/*
 * Redo action for the graph shown in the console. It fetches the current graph and asks it to
 * redo, logging any failure. It then always refreshes the history buttons through the function
 * manager.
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

/**
 * This class will be used to perform redo action.
 */
public final class ReDoAction extends SystemAction {
    private static final Logger _logger = Logger.getLogger(ReDoAction.class.getName());

    public String getName() {
        return getBundleString("actions_redo");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected String iconResource() {
        return SwingUtil.getImageAbsoluteFileName("actions/redo.gif");
    }

    protected void initialize() {
        super.initialize();
        // The action starts disabled, so it can only be used once its enabled state is changed
        // elsewhere.
        setEnabled(false);
    }
    
    public void actionPerformed(ActionEvent e) {
        NetworkGraph ng = ConsoleComponent.getInstance()
                .getCurrentGraph();
        try{
        ng.redo();
        } catch(Exception ex) {
            _logger.error("graph redo", ex);
        } finally{
            FunctionManager.getInstance().updateHistoryButton();
        }
    }

    /**
     * Looks up the given key in this class's resource bundle.
     */
    private static String getBundleString(String key) {
        return NbBundle.getMessage(ReDoAction.class, key);
    }
}
