/*
 * Graph clipboard content that adds an optional plain-text form to the JGraph transferable built
 * from the cells, nested attribute map, bounds, connection set and parent map.
 */
package com.bratavik.common.graph;

import java.awt.geom.Rectangle2D;
import java.util.Map;

import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.GraphTransferable;
import org.jgraph.graph.ParentMap;

public class GPTransferable extends GraphTransferable {

	protected String text;

	public GPTransferable(String text, Object[] cellObjects,
			Map nestedMap, Rectangle2D bounds,
			ConnectionSet cs, ParentMap pm) {

		super(cellObjects, nestedMap, bounds, cs, pm);
		this.text = text;
	}

	/**
	 * Plain text is offered only when a non-null text was passed in.
	 */
	public boolean isPlainSupported() {
		return text != null;
	}

	public String getPlainData() {
		return text;
	}

}
