/*
 * Holds a shared list of open graph panes and decides how a graph request for an agent and its
 * indices is served. When panes are already open and selection is asked for, a chooser dialog is
 * shown instead. Otherwise a GraphViewWorker builds the view, through start() when waitTableModel
 * is set or through a direct run() call when it is not.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.belvario.SwingUtils;

import java.util.ArrayList;
import java.util.List;

class GraphPaneRegistry
{

    /**
     * Static, so every instance and static caller sees the same list; removeGraphPane removes by
     * equals, and a pane that is not listed is ignored.
     */
    private static List _graphPanes = new ArrayList();

    public GraphPaneRegistry()
    {
    }

    public static List getGraphPanes()
    {
        return _graphPanes;
    }

    public void openSelectDialog(AgentProperties agent, List indices, boolean openSelDialog, boolean waitTableModel)
    {
        boolean suppressed = BasePanel.isSuppressed();
        if((_graphPanes.size() > 0) && openSelDialog)
        {
            GraphPaneChooserDialog dialog = new GraphPaneChooserDialog(AppContext.getFrame(), AppContext.isDialog(), agent, indices);
            SwingUtils.centerOnFrame(AppContext.getFrame(), dialog);
            dialog.setVisible(true);
            if(!suppressed) {
                return;
            }
        }
        if(waitTableModel) {
            // waitTableModel selects start() here, instead of the direct run() call below.
            GraphViewWorker worker = new GraphViewWorker(MibComboBars.getAddressCombo(), agent, indices);
            worker.start();
            if(!suppressed) {
                return;
            }
        }
        GraphViewWorker worker = new GraphViewWorker(MibComboBars.getAddressCombo(), agent, indices);
        worker.run();
    }

    public static void removeGraphPane(GraphPane graphPane)
    {
        _graphPanes.remove(graphPane);
    }
}
