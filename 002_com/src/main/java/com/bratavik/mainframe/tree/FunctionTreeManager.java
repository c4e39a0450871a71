/*
 * Builds a two-level tree in which node beans are filed under function nodes, named after the
 * first entry of each bean's dedicated array. Function nodes are created on first use with a
 * localized name. They are kept in _id2TreeNodeMap together with each bean's tree node, which
 * getTreeNode reads back by bean ID. Subclasses supply the beans and the graph ID each tree node
 * opens.
 */
package com.bratavik.mainframe.tree;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.model.Customer;
import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.DeviceNode;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Subnet;
import com.bratavik.common.model.SubnetNode;
import com.bratavik.common.model.TopologyData;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.nodes.BeanTreeNode;
import com.bratavik.mainframe.nodes.DeviceTreeNode;
import com.bratavik.mainframe.nodes.FunctionNode;
import com.bratavik.mainframe.nodes.FunctionSubnetTreeNode;
import com.bratavik.mainframe.nodes.TreeNode;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

public abstract class FunctionTreeManager
extends com.bratavik.mainframe.tree.TreeManager {
	private static final Logger _logger = Logger.getLogger(FunctionTreeManager.class.getName());
	/**
	 * Keys are raw function names for function nodes and bean IDs for bean tree nodes.
	 */
	protected Map/*<String,TreeNode>*/ _id2TreeNodeMap;

	public FunctionTreeManager(TreeNode root) {
		super(root);
		_id2TreeNodeMap = new Hashtable();
	}

	@Override
	public void createTree() {
		boolean isUninitialized = TreeManager.isUninitialized();
		TopologyData td = GraphLoader.getInstance().getData();
		// Only the map is reset here; ExplorerTreeView.createTree removes the root's old children
		// before it calls this method.
		_id2TreeNodeMap.clear();
		List nodes = getNodeBeans();
		if (nodes != null) {
			for (int i = 0, n = nodes.size(); i < n; i++) {
				NetworkNodeBean nb = (NetworkNodeBean) nodes.get(i);
				String functionName = getFunctionName(nb);
				/*
				 * Insert new node
				 */
				FunctionNode functionNode = (FunctionNode) _id2TreeNodeMap.get(functionName);
				// Function nodes are keyed by the raw name but shown with the localized one, so
				// two raw names that localize alike still get separate nodes.
				if (functionNode == null && !functionName.equals("Probe")) {
					functionNode = new FunctionNode(getLocalizedFunctionName(functionName));
					_id2TreeNodeMap.put(functionName, functionNode);
					_root.getChildren().add(new Node[] { functionNode });
				}
				/*
				 * Populate the new node with children from topology graph.
				 */
				BeanTreeNode newTreeNode = null;
				// Subnets get a subnet tree node built from the topology's SubnetNode, Customer
				// beans get none, and every other bean is treated as a DeviceBean.
				if (nb instanceof Subnet) {
					SubnetNode sn = td.getSubnetNode((Subnet) nb);
					newTreeNode = new FunctionSubnetTreeNode(sn, getGraphID(nb));
					_id2TreeNodeMap.put(nb.getID(), newTreeNode);
					functionNode.getChildren().add(new Node[] { newTreeNode });
				} else if (!(nb instanceof Customer) || isUninitialized) {
					DeviceNode dn = new DeviceNode((DeviceBean) nb);
					newTreeNode = new DeviceTreeNode(dn, getGraphID(nb));
					_id2TreeNodeMap.put(nb.getID(), newTreeNode);
					functionNode.getChildren().add(new Node[] { newTreeNode });
				}
				if (isUninitialized) {
					break;
				}
			}
		}
	}

	@Override
	public TreeNode getTreeNode(NetworkNode node, NetworkGraphModel model) {
		// Looks up by the bean's ID, so it returns null for beans that createTree skipped or never
		// saw.
		NetworkNodeBean nb = (NetworkNodeBean) node.getUserObject();
		return (TreeNode) _id2TreeNodeMap.get(nb.getID());
	}

	/**
	 * Uses the first dedicated entry; if reading it throws, for example on an empty array, the
	 * error is logged and null is returned.
	 */
	protected String getFunctionName(NetworkNodeBean nodeBean) {
		String functionName = null;
		try {
			functionName =  nodeBean.getDedicated()[0];
		} catch (Exception e) {
			_logger.error("get function", e);
		}
		return functionName;
	}

	/**
	 * Looks the raw name up as a key in this class's NbBundle and falls back to the raw name when
	 * the message is null or empty, or when the lookup throws, as it does for a missing key.
	 */
	protected String getLocalizedFunctionName(String functionName) {
		try {
			String msg = getBundleMessage(functionName);
			try {
				if (msg == null || msg.length() == 0){
					return functionName;
				}
				return msg;
			} catch (Exception e) {
				throw toFileNotFoundException(e);
			}
		} catch (Exception e) {
			return functionName;
		}
	}

	private static String getBundleMessage(String functionName) {
		return NbBundle.getMessage(FunctionTreeManager.class, functionName);
	}

	protected abstract List getNodeBeans();
	/**
	 * Gives the graph ID stored in each bean tree node.
	 */
	protected abstract GraphID getGraphID(NetworkNodeBean node);

	private static Exception toFileNotFoundException(Exception e) {
		return e;
	}
}
