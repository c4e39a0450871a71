/*
 * A system action that re-runs the layout of the graph the console currently shows, with a name
 * from this package's bundle and a layout.gif icon.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * Default layout command for graph. Applies the layout to the current graph.
 */
public final class GraphLayoutAction extends SystemAction {

   	public GraphLayoutAction() {
        super();
    }

    public String getName() {
        return getMessage( "actions_layout" );
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected String iconResource() {
        return SwingUtil.getImageAbsoluteFileName( "actions/layout.gif" );
    }
    
    public void actionPerformed( ActionEvent arg0 ) {
        
        // The graph is read on every invocation, so the layout applies to whichever graph is
        // current at that moment.
        NetworkGraph graph = ConsoleComponent.getInstance().getCurrentGraph();
        
        // With no graph open, nothing happens.
        if(graph != null) {
            graph.applyLayout();
        }
    }
    
    private static String getMessage(String key) {
        return NbBundle.getMessage(GraphLayoutAction.class, key);
    }

}
