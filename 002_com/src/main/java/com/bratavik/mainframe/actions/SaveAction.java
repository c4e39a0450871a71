/*
 * Saves the console's current graph through the graph loader, first locally and then to the
 * server, and then clears the graph's recorded edits. Its enabled state is set once at
 * initialization from whether the function manager allows graph editing.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.util.FunctionManager;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * This class will be used to perform the action of saving the graphs.
 */
public final class SaveAction extends SystemAction {
    public String getName() {
        return getBundleString("actions_save");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected String iconResource() {
        return SwingUtil.getImageAbsoluteFileName("actions/save.gif");
    }

    protected void initialize() {
        super.initialize();
        setEnabled(FunctionManager.getInstance()
                .isEditGraphEnabled());
    }

    public void actionPerformed(ActionEvent e) {
        NetworkGraph ng = ConsoleComponent.getInstance().getCurrentGraph();
        // The cast requires the current graph's model to be a NetworkGraphModel. The server save
        // takes this model, while the local save takes the graph itself.
        NetworkGraphModel model = (NetworkGraphModel) ng.getModel();
        //save to local
        GraphLoader.save2Local(ng);
        //save to server
        GraphLoader.save2Server(model, true);
        
        // Runs only after both saves have returned, so the recorded edits are cleared after
        // saving.
        ng.discardAllEdits();
    }

    private static String getBundleString(String key) {
        return NbBundle.getMessage(SaveAction.class, key);
    }
}
