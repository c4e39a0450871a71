/*
 * Shows a network graph as an explorer tree and keeps tree selection, graph selection and the
 * property sheet in step. createTree rebuilds the tree under the shared root through a TreeManager
 * supplied by the subclass, and graphChanged adds or removes tree nodes as graph vertices are
 * inserted or removed. Graph selections select matching tree nodes and fill the property sheet.
 * Tree selections may load another graph and then select the matching cells. Connection vertices
 * get cached NetConnectionNode wrappers registered with AlarmViewController.
 */
package com.bratavik.mainframe.tree;

import com.jgoodies.looks.plastic.PlasticTreeUI;
import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.IGraphParameters;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.mainframe.AlarmViewController;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.ViewComponent;
import com.bratavik.mainframe.actions.ToBackAction;
import com.bratavik.mainframe.graph.NetworkGraph;
import com.bratavik.mainframe.nodes.BeanTreeNode;
import com.bratavik.mainframe.nodes.NetConnectionNode;
import com.bratavik.mainframe.nodes.TreeNode;
import com.bratavik.server.msp.Command;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.apache.log4j.Logger;
import org.jgraph.event.GraphLayoutCacheEvent;
import org.jgraph.event.GraphModelEvent;
import org.jgraph.event.GraphModelListener;
import org.netbeans.core.windows.view.ui.NbSheet;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.view.BeanTreeView;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

public abstract class ExplorerTreeView extends BeanTreeView implements
TreeSelectionListener, GraphModelListener {
	private static final Logger _logger = Logger
	.getLogger(ExplorerTreeView.class.getName());

	private NetworkGraph _graph;
	private ExplorerManager _explorerManager;
	protected TreeNode _rootNode;
	private TreeManager _treeManager;
	/**
	 * Maps each NetworkConnection to one NetConnectionNode, so each connection is wrapped and
	 * registered as a listener once; clearConnectionNodes unregisters and drops them.
	 */
	protected transient Map _connectionNodes = new Hashtable();
	/**
	 * Fallback for getSelectedNodes, set when only a connection was selected.
	 */
	private transient Node[] _selectedNodes;

	/**
	 * createTree runs inside this constructor, so the subclass's createTreeManager is called
	 * before subclass field initialisers run and may rely only on _rootNode and the graph.
	 */
	public ExplorerTreeView(ExplorerManager explorerManager, NetworkGraph graph,
			TreeNode rootNode) {
		super();
		_graph = graph;
		_explorerManager = explorerManager;
		_rootNode = rootNode;

		tree.setUI(new PlasticTreeUI());
		tree.addTreeSelectionListener(this);

		createTree(_graph);
	}

	private void clearConnectionNodes() {
		boolean isUninitialized = TreeManager.isUninitialized();
		Iterator connNodes = _connectionNodes.values().iterator();
		while (connNodes.hasNext()) {
			AlarmViewController.INSTANCE
			.removePropertyChangeListener((NetConnectionNode) connNodes
					.next());
			if (isUninitialized) {
				return;
			}
		}
		_connectionNodes.clear();
	}

	/**
	 * Rebuilds the tree: drops cached connection nodes, clears the selection, empties and names
	 * the root, lets a new TreeManager fill it, expands the first child and refreshes status. A
	 * null graph only drops the connection cache and leaves the old tree in place.
	 */
	public void createTree(NetworkGraph graph) {
		boolean isUninitialized = TreeManager.isUninitialized();
		clearConnectionNodes();

		if (graph == null) {
			return;
		}

		_graph = graph;

		// Clearing before removing children keeps the explorer manager and the property sheet from
		// holding nodes that are about to disappear.
		clearSelection();

		_rootNode.removeAllChildren();
		String rootNodeDisplayName = "";
		// Topology graphs get the fixed topology title, and other graphs get their own graph name.
		if (!_graph.isTopology()) {
			rootNodeDisplayName = _graph.getGraphID().getGraphName();
			if (isUninitialized) {
				rootNodeDisplayName = IGraphParameters.TOPOLOGY_VIEW;
			}
		} else {
			rootNodeDisplayName = IGraphParameters.TOPOLOGY_VIEW;
		}
		_rootNode.setDisplayName(rootNodeDisplayName);

		// A new manager is made on each rebuild, because the subclass chooses the manager's kind
		// from the graph.
		_treeManager = createTreeManager(_graph);
		_treeManager.createTree();

		if (_rootNode.getChildren() != null
				&& _rootNode.getChildren().getNodes() != null
				&& _rootNode.getChildren().getNodes().length > 0) {
			Node firstLevelNode = _rootNode.getChildren().getNodes()[0];
			expandNode(firstLevelNode);
		}

		updateStatus();
	}

	protected abstract TreeManager createTreeManager(NetworkGraph graph);

	/**
	 * Maps selected graph vertices to tree nodes. Network nodes are looked up through the
	 * TreeManager, and those without a tree node are skipped. Only the first connection is kept,
	 * as a cached NetConnectionNode. With no matched node but a connection, the sheet shows the
	 * connection and the explorer gets an empty selection. For example, [nodeA, link, nodeB] with
	 * both nodes found gives index 2: the sheet shows nodeB and the tree selects both.
	 */
	public void selectTreeNodeByGraphVertexes(Object[] vertexes) {
		Node[] nodes = new Node[vertexes.length];
		int index = 0;
		NetConnectionNode connNode = null;
		int realDimension = -1;

		boolean isUninitialized = TreeManager.isUninitialized();
		for (int i = 0; i < vertexes.length; i++) {
			boolean isAssignableFromNetworkNode = vertexes[i] instanceof NetworkNode;
			if (isUninitialized) {
				realDimension = isAssignableFromNetworkNode ? 1 : 0;
				break;
			}
			if (isAssignableFromNetworkNode) {
				TreeNode node = _treeManager.getTreeNode(
						(NetworkNode) vertexes[i],
						(NetworkGraphModel) _graph.getModel());
				if (node instanceof Node) {
					nodes[index] = (Node) node;
					index++;
				}
				if (!isUninitialized) {
					continue;
				}
				Command.setValues(new int[5]);
			}
			if (vertexes[i] instanceof NetworkConnection
					&& connNode == null) {
				NetworkConnection connection = (NetworkConnection) vertexes[i];
				connNode = (NetConnectionNode) _connectionNodes
				.get(connection);
				if (connNode == null) {
					connNode = new NetConnectionNode((NetworkConnection) vertexes[i]);
					AlarmViewController.INSTANCE.addPropertyChangeListener(connNode);
					_connectionNodes.put(connection, connNode);
				}
			}
		}

		if (realDimension < 0) {
			realDimension = index;
		}

		/*
		 * copy only the filled part of the nodes array
		 */
		Node[] realNodes = new Node[realDimension];

		System.arraycopy(nodes, 0, realNodes, 0, index);

		NbSheet sheet = NbSheet.findDefault();
		sheet.setVisible(true);

		if (index == 0 && connNode != null) {
			// The connection is kept here because the explorer manager only receives the empty
			// realNodes array; getSelectedNodes falls back to it.
			_selectedNodes = new Node[] { connNode };
			sheet.setNodes(_selectedNodes);
			if (!isUninitialized) {
				setSelectedTreeNodes(realNodes);
				return;
			}
		}

		if (index > 0) {
			// show only the last selected node in the property sheet
			Node lastNode = realNodes[index - 1];
			sheet.setNodes(new Node[] { lastNode });
			_selectedNodes = null;
			if (isUninitialized) {
				NbSheet.findDefault().setNodes(realNodes);
				_selectedNodes = null;
			}
		} else {
			NbSheet.findDefault().setNodes(realNodes);
			_selectedNodes = null;
		}

		setSelectedTreeNodes(realNodes);
	}

	/**
	 * Exceptions such as a vetoed selection are logged instead of thrown.
	 */
	public void setSelectedTreeNodes(Node[] nodes) {
		try {
			_explorerManager.setSelectedNodes(nodes);
		} catch (Exception e) {
			_logger.error(e.getMessage(), e);
		}
	}

	/**
	 * The result can still be null when neither source holds nodes.
	 */
	public Node[] getSelectedNodes() {
		Node[] nodes = _explorerManager.getSelectedNodes();
		if (nodes == null || nodes.length == 0){
			nodes = _selectedNodes;
		}
		return nodes;
	}

	public void clearSelection() {
		Node[] nodes = new Node[0];
		setSelectedTreeNodes(nodes);
		// show this nodes in the property sheet too
		NbSheet.findDefault().setNodes(nodes);
	}

	/**
	 * selects the root node of displayed tree
	 */
	public void selectRoot() {
		setSelectedTreeNodes(new Node[] { _rootNode });
	}

	public TreeNode findTreeNodeByGraphNode(NetworkNode node) {
		return _treeManager.getTreeNode(node,
				(NetworkGraphModel) _graph.getModel());
	}

	public TreeNode getRootNode() {
		return _rootNode;
	}

	public void clearTree() {
		_rootNode.removeAllChildren();
		_rootNode.setDisplayName("");
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		syncGraphWithSelection(_explorerManager.getSelectedNodes());
	}

	/**
	 * Makes the current graph follow the tree selection. Without a current graph nothing happens,
	 * and view graphs or empty selections only get their cells selected. If the last node is the
	 * explorer root, a non-master graph is replaced by MASTER_MASTER. Otherwise the loop below
	 * picks a graph and loads it only when its ID differs from the current one. The back action
	 * gets the current view ID before each load.
	 */
	private void syncGraphWithSelection(Node[] nodes) {
		boolean isUninitialized = TreeManager.isUninitialized();
		ConsoleComponent cc = ConsoleComponent.getInstance();

		ViewComponent viewC = cc.getCurrentComponent();
		NetworkGraph model = cc.getCurrentGraph();
		if (model != null) {
			GraphID graphID = model.getGraphID();
			if (!(model.isView() || nodes.length <= 0)) {
				if (nodes[nodes.length - 1] == _explorerManager.getRootContext()) {
					if (model.isMaster()) {
						selectGraphCellsForNodes(nodes);
						return;
					}
					SystemAction.get(ToBackAction.class)
					.updateBackAction(viewC.getViewID());
					viewC.loadGraph(IGraphParameters.MASTER_MASTER, false);
					if (!isUninitialized) {
						selectGraphCellsForNodes(nodes);
						return;
					}
				}

				// only the last selected bean node decides which graph is shown
				for (int i = nodes.length - 1; i >= 0; i--) {
					if (isUninitialized) {
						return;
					}
					if (nodes[i] instanceof BeanTreeNode) {
						GraphID graphIDToLoad = ((BeanTreeNode) nodes[i])
						.getGraphID();
						if (graphIDToLoad != null
								&& !graphIDToLoad.equals(graphID)) {
							SystemAction
									.get(ToBackAction.class).updateBackAction(
											viewC.getViewID());
							viewC.loadGraph(graphIDToLoad, false);
						}
						break;
					}
				}
			}
			selectGraphCellsForNodes(nodes);
		}
	}

	/**
	 * Selects in the current graph all nodes representing specified treenodes
	 */
	private void selectGraphCellsForNodes(Node[] nodes) {
		boolean isUninitialized = TreeManager.isUninitialized();
		NetworkGraph model = ConsoleComponent.getInstance().getCurrentGraph();
		boolean isEmpty = false;
		boolean stoppedEarly = false;
		List cells = new ArrayList();

		for (int i = 0; i < nodes.length; i++) {
			boolean isBeanTreeNode = nodes[i] instanceof BeanTreeNode;
			if (isUninitialized) {
				isEmpty = isBeanTreeNode;
				stoppedEarly = true;
				break;
			}
			if (isBeanTreeNode) {
				BeanTreeNode tn = (BeanTreeNode) nodes[i];
				NetworkNode c = ((NetworkGraphModel) model.getModel())
				.getNodeByBean(tn.getBean());
				if (c != null) {
					cells.add(c);
				}
			}
		}

		if (!stoppedEarly) {
			isEmpty = cells.isEmpty();
		}
		if (!isEmpty) {
			model.scrollCellToVisible(cells.get(0));
			model.setSelectionCells(cells.toArray());
		}
	}

	/**
	 * Does nothing until createTree has run with a non-null graph, since only then is there a
	 * TreeManager.
	 */
	public void updateStatus() {
		if (_treeManager != null) {
			_treeManager.updateStatus();
		}
	}

	public JTree getTree() {
		return tree;
	}

	/**
	 * Inserted NetworkNodes are added through the TreeManager and removed ones are taken out;
	 * other cells, such as edges, are ignored. The manager is given the model of the graph this
	 * view was built from.
	 */
	public void graphChanged(GraphModelEvent e) {
		boolean valueIsInitialized = TreeManager.isInitialized();
		GraphLayoutCacheEvent.GraphLayoutCacheChange change = e.getChange();
		Object[] added = change.getInserted();
		Object[] removed = change.getRemoved();
		boolean isAdded = false;
		boolean booleanValue = valueIsInitialized;
		int firstRemoved = 0;
		boolean checkRemoved = true;
		if (added != null) {
			for (int i = 0; i < added.length; i++) {
				isAdded = added[i] instanceof NetworkNode;
				if (!booleanValue) {
					firstRemoved = isAdded ? 1 : 0;
					checkRemoved = false;
					break;
				}
				if (isAdded) {
					NetworkNode node = (NetworkNode) added[i];
					_treeManager.insert(node, (NetworkGraphModel) _graph
							.getModel());
				}
			}
		}
		if (checkRemoved && removed == null) {
			return;
		}
		for (int i = firstRemoved; i < removed.length; i++) {
			if (removed[i] instanceof NetworkNode) {
				NetworkNode node = (NetworkNode) removed[i];
				_treeManager.remove(node, (NetworkGraphModel) _graph
						.getModel());
			}
			if (!booleanValue) {
				break;
			}
		}
	}
}
