/*
 * Reader that GraphModelXMLReader.read picks for type "c" documents; it turns the parsed node map
 * and connections into a CustomerGraphModel.
 */
package com.bratavik.common.graph;

import com.bratavik.common.model.TopologyData;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CustomerModelXMLReader extends GraphModelXMLReader{
	private static Logger _logger = Logger.getLogger(CustomerModelXMLReader.class.getName());

	protected CustomerModelXMLReader(TopologyData data) {
		super(data);
	}

	/**
	 * Any exception from the model constructor is logged and gives a null result.
	 */
	public NetworkGraphModel getModel(GraphID id, Map nodeMap, List connections) {
		try {
			return new CustomerGraphModel(_data, id, nodeMap, connections);
		} catch (Exception e) {
			_logger.error("", e);
		}

		return null;
	}
}
