package com.bratavik.common.graph;

import com.bratavik.common.model.Customer;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Path;
import com.bratavik.common.model.TopologyData;

import java.util.List;
import java.util.Map;

/**
 * MasterGraph模型
 * <p>
 */
public class MasterGraphModel extends TopologyGraphModel {

	/**
	 * <code>MasterGraphModel</code>都有一个唯一的构造函数。
	 * 
	 * @param pData
	 *            网络拓扑数据
	 * @param pGraphID
	 *            GraphID
	 * @param pGraphProps
	 *            存储Graph属性的map
	 * @param pRecentNodeIDs
	 *            最近节点ID
	 */
	public MasterGraphModel(TopologyData pData, GraphID pGraphID,
			Map pGraphProps, List pRecentNodeIDs) {
		super(pData, pGraphID, pGraphProps, pRecentNodeIDs);
		_layoutAlgorithm = new LineLayoutAlgorithm();
	}

	/**
	 * 返回该节点的路径
	 * 
	 * @param pNode
	 *            node
	 * @return path
	 */
	@Override
	public Path getNodePath(NetworkNodeBean pNode) {
		// Every node in the master graph must be a Customer; any other bean throws
		// ClassCastException.
		Customer customer = (Customer) pNode;
		// A master node's path holds only its customer ID.
		return new Path(customer.getCustomerID());
	}

	/**
	 * 返回图类型，该方法总是返回{@code IGraphParameters.GRAPH_TYPE_MASTER}
	 * 
	 * @return {@link IGraphParameters#GRAPH_TYPE_MASTER}
	 */
	@Override
	public String getGraphType() {
		return IGraphParameters.GRAPH_TYPE_MASTER;
	}
}
