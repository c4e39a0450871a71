package com.bratavik.mainframe.graph;

import com.bratavik.common.graph.NetworkNodeView;
import com.bratavik.common.model.NetworkConnection;

import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphModel;
import org.jgraph.graph.VertexView;

/**
 * Overwrite JGraph's CellViewFactory to create our own NetworkNodeView
 * and NetConnectionView.
 *
 */
public class NetworkCellViewFactory extends DefaultCellViewFactory {
    /**
     * Create our own EdgeView. If Edge is not NetworkConnection, using
     * JGraph generic EdgeView.
     *
     * @return NetConnectionView or JGraph generic EdgeView.
     */
    @Override
    protected EdgeView createEdgeView(Object cell) {
        // Only NetworkConnection edges get the custom view; any other edge falls back to the
        // generic JGraph view.
        if (cell instanceof NetworkConnection) {
            return createConnectionView((NetworkConnection)cell);
        }
        
        return super.createEdgeView(cell);
    }
    
    /**
     * Create our own VertexView.
     *
     * @return NetworkNodeView.
     */
    protected VertexView createVertexView(Object cell) {
        return new NetworkNodeView(cell);
    }

    /**
     * Create our own ConnectionView.
     *
     * @return NetConnectionView.
     */
    protected EdgeView createConnectionView(NetworkConnection cell) {
        return new NetConnectionView(cell);
    }

    public CellView[] createViews(GraphModel model) {
    	// The status code is 0 only when NetworkGraph's mode has been set to a nonzero value. It
    	// is 54 while the mode stays at its default of 0.
    	int mode = NetworkGraph.getStatusCode();
        if(model != null) {
            CellView[] views;
            // One view is created per root cell, in root order, so views[i] belongs to roots[i].
            Object[] roots = DefaultGraphModel.getRoots(model);
            views = new CellView[roots.length];
            for (int i = 0; i < views.length; i++) {
                	// With status 0 the array is returned before any view is created, so every
                	// slot stays null.
                	if(mode == 0) return views;
                	views[i] = createView(model, roots[i]);
                if(mode == 0) break;
            }
            return views;
        }
        // A null model yields null rather than an empty array.
        return null;
    }
}
