/*
 * Stand-in for the layout base class of the JGraph add-ons (org.jgraph.layout), which no registry
 * serves: a layout moves the views of the cells it is given, and applyLayout writes their new
 * bounds back into the graph.
 */
package org.jgraph.layout;

import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Map;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.CellView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;

public abstract class JGraphLayoutAlgorithm {

    /** Moves the views of cells in graph's layout cache. */
    public abstract void run(JGraph graph, Object[] cells, Object[] parents);

    /** Runs the algorithm and commits the views' bounds to the cells. */
    public static void applyLayout(JGraph graph, JGraphLayoutAlgorithm algorithm, Object[] cells,
            Object[] parents) {
        GraphLayoutCache cache = graph.getGraphLayoutCache();
        algorithm.run(graph, cells, parents);
        Map nested = new Hashtable();
        for (int i = 0; i < cells.length; i++) {
            CellView view = cache.getMapping(cells[i], false);
            Rectangle2D bounds = view == null ? null : view.getBounds();
            if (bounds != null) {
                AttributeMap attrs = new AttributeMap();
                GraphConstants.setBounds(attrs, (Rectangle2D) bounds.clone());
                nested.put(cells[i], attrs);
            }
        }
        if (!nested.isEmpty()) {
            cache.edit(nested);
        }
    }
}
