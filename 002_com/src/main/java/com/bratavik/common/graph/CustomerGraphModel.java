/*
 * Topology graph model of type "c" whose nodes are placed by a LineLayoutAlgorithm, set over the
 * inherited layout field.
 */
package com.bratavik.common.graph;

import com.bratavik.common.model.TopologyData;

import java.util.List;
import java.util.Map;

public class CustomerGraphModel extends TopologyGraphModel {
	public CustomerGraphModel(TopologyData data, GraphID id, Map nodeMap, List connections) {
		super(data, id, nodeMap, connections);
		_layoutAlgorithm = new LineLayoutAlgorithm();
	}

	/**
	 * The same code makes GraphModelXMLReader.read choose CustomerModelXMLReader.
	 */
	public String getGraphType(){
		return "c";
	}
}
