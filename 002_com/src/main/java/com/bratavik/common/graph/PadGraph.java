package com.bratavik.common.graph;

import java.awt.Point;

import javax.swing.JPopupMenu;

import org.jgraph.JGraph;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;

/**
 * The map graph: a JGraph whose marquee handler (MyMarqueeHandler) asks it for the popup menu of
 * the cell under a right-click.
 */
public abstract class PadGraph extends JGraph {

	public PadGraph(GraphModel model, GraphLayoutCache view) {
		super(model, view);
	}

	/**
	 * The popup menu for cell (null for empty space) at location; null shows no menu.
	 */
	public abstract JPopupMenu createPopupMenu(Point location, Object cell);
}
