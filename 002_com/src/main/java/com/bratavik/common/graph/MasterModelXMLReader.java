/*
 * Reader that supplies a MasterGraphModel for a given graph ID, property map and recent node list,
 * built over the topology data held by the base reader.
 */
package com.bratavik.common.graph;

import com.bratavik.common.model.TopologyData;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * {@code MasterModelXMLReader} 是XML文档加载{@code MasterGraphModel}模型的处理类
 * <p>
 */

public class MasterModelXMLReader extends GraphModelXMLReader {

	private static Logger _logger = Logger
			.getLogger(MasterModelXMLReader.class.getName());

	protected MasterModelXMLReader(TopologyData pData) {
		super(pData);
	}

	/**
	 * Any exception during construction is logged, and null is returned instead of a model.
	 */
	@Override
	public NetworkGraphModel getModel(GraphID pGraphID, Map pGraphProps,
			List pRecentNodeIDs) {
		try {
			return new MasterGraphModel(_data, pGraphID, pGraphProps,
					pRecentNodeIDs);
		} catch (Exception ex) {
			_logger.error("", ex);
		}
		return null;
	}

}
