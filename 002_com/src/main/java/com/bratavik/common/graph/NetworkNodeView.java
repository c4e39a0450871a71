/*
 * Vertex view for network nodes that gives JGraph the NetworkNodeRenderer to draw with.
 */
package com.bratavik.common.graph;

import org.apache.log4j.Logger;
import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.VertexRenderer;
import org.jgraph.graph.VertexView;

/**
 * This class returns a renderer to draw network nodes.
 *
 */

public class NetworkNodeView extends VertexView {
	
	private static Logger _logger = Logger.getLogger(NetworkNodeView.class.getName());

    /**
     * One static renderer serves every view, which is why the renderer's text label is shared as
     * well.
     */
    protected static VertexRenderer renderer = new NetworkNodeRenderer();

    public NetworkNodeView(Object cell) {
        super(cell);
    }

    public CellViewRenderer getRenderer() {
        return renderer;
    }
}
