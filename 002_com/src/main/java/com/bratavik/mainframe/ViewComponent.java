package com.bratavik.mainframe;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.graph.TopologyGraphModel;
import com.bratavik.mainframe.graph.EditGraphPane;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.graph.NetworkGraph;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import org.openide.windows.TopComponent;

/**
 * A map view: the network graph of one map in a scroll pane, with the map's toolbox (icons,
 * subnets and links to drag onto it) on its left while the toolbox is shown. Its display name,
 * the topology view's name or the map's name, is what tabs and ComponentUtils find it by; moving
 * to another map in the view keeps it.
 */
public class ViewComponent extends TopComponent {

    private final JScrollPane _scrollPane = new JScrollPane();
    private NetworkGraph _graph;
    private EditGraphPane _toolBox;
    private boolean _toolBoxVisible;

    /**
     * A null model (the map could not be loaded) shows an empty graph.
     */
    public ViewComponent(NetworkGraphModel model) {
        setLayout(new BorderLayout());
        add(_scrollPane, BorderLayout.CENTER);
        if (model != null) {
            setDisplayName(model instanceof TopologyGraphModel ? IGraphParameters.TOPOLOGY_VIEW
                    : model.getID().getGraphName());
        }
        showGraph(new NetworkGraph(model));
    }

    public NetworkGraph getGraph() {
        return _graph;
    }

    public ViewID getViewID() {
        return new ViewID(getDisplayName(), _graph.getGraphID());
    }

    /**
     * Shows the given map in this view; a map the server cannot give leaves the view as it is.
     */
    public void loadGraph(GraphID graphID, boolean loadTopoFirst) {
        NetworkGraphModel model = GraphLoader.loadModel(graphID, loadTopoFirst);
        if (model != null) {
            showGraph(new NetworkGraph(model));
        }
    }

    public void reloadGraph(boolean loadTopoFirst) {
        loadGraph(_graph.getGraphID(), loadTopoFirst);
    }

    public boolean getToolBoxVisible() {
        return _toolBoxVisible;
    }

    public void setToolBoxVisible(boolean visible) {
        _toolBoxVisible = visible;
        updateToolBox();
    }

    /**
     * When this is the console's view, the console follows the new graph's selection.
     */
    private void showGraph(NetworkGraph graph) {
        ConsoleComponent console = ConsoleComponent.getInstance();
        boolean current = console.getCurrentComponent() == this;
        if (current && _graph != null) {
            _graph.removeGraphSelectionListener(console);
        }
        _graph = graph;
        _scrollPane.setViewportView(graph);
        updateToolBox();
        if (current) {
            graph.addGraphSelectionListener(console);
            console.createTree();
            console.updateStatus();
        }
    }

    private void updateToolBox() {
        if (_toolBox != null) {
            remove(_toolBox);
            _toolBox = null;
        }
        if (_toolBoxVisible) {
            _toolBox = EditGraphPane.createEditPane(_graph);
            add(_toolBox, BorderLayout.WEST);
        }
        revalidate();
        repaint();
    }
}
