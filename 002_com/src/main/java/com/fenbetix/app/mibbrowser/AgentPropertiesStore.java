package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.NodeTree;
import com.belvario.RowColorTable;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Controller of the MIB tree and the result table: builds both, runs the operations chosen in the
 * menus and the toolbar for the agents in the address combo, and holds the state they share.
 */
public class AgentPropertiesStore {
	public static SnmpResultTableModel _resultModel = new SnmpResultTableModel();
	public static RowColorTable _resultTable;

	private static NodeTree _tree;
	private static MainTabbedPane _mainTabbedPane;
	private static List _listTableViewItem = new ArrayList();
	private static boolean _tableView;
	private static OidTypePair _oidType;
	private static final List _actions = new ArrayList();

	/** The tree on the left (with the node info below it) and the tabs with the result table. */
	static JSplitPane createBrowserPane(Frame owner) {
		MibNodeInfoPanel infoPanel = new MibNodeInfoPanel(owner);
		NodeTree tree = createTree(infoPanel, new MibRootNode(MibBrowserUtil.getString("MIB Tree")), new MibBrowserTreeNodeFactory());
		JSplitPane left = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(tree), infoPanel.buildPanel());
		left.setResizeWeight(0.7);
		_mainTabbedPane = new MainTabbedPane();
		_mainTabbedPane.addTab(MibBrowserUtil.getString("Result Table"), new ResultPanel());
		JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, _mainTabbedPane);
		pane.setDividerLocation(300);
		return pane;
	}

	/**
	 * Builds a MIB tree under root with nodes from factory; selecting a node shows its properties
	 * in infoPanel (when there is one) and puts its OID in the toolbar. The MIB files of the configuration are loaded
	 * into it.
	 */
	public static NodeTree createTree(MibNodeInfoPanel infoPanel, MibRootNode root, TreeNodeFactory factory) {
		final NodeTree tree = new NodeTree(root);
		if (infoPanel != null)
			tree.addMouseListener(new MibTreeMouseListener(infoPanel));
		tree.addMouseListener(new TreePopupListener());
		tree.addTreeExpansionListener(new TreeExpansionHandler(tree));
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				Object node = tree.getLastSelectedPathComponent();
				if (node instanceof MibBrowserTreeNode)
					TableViewHelper.updateTableView(node, tree);
				// Tools > Trap Sender starts from the trap selected in the tree
				com.fenbetix.util.MibNode mib = node instanceof MibBrowserTreeNode ? ((MibBrowserTreeNode) node).getMibTreeNode() : null;
				BrowserMenus.setSelectedTrapNode(mib != null && mib.isSnmpV2TrapNode() ? mib : null);
			}
		});
		_tree = tree;
		String[] mibs = AppContext.getConfig() == null ? new String[0] : AppContext.getConfig().getMibsInConfig();
		new MibLoadManager(mibs, root, tree, factory, true).start();
		return tree;
	}

	public static NodeTree getTree() {
		return _tree;
	}

	public static void setTree(NodeTree tree) {
		_tree = tree;
	}

	public static MainTabbedPane getMainTabbedPane() {
		return _mainTabbedPane;
	}

	public static List getListTableViewItem() {
		return _listTableViewItem;
	}

	/** Table View is offered while the selected tree nodes belong to one table. */
	public static void setTableView(boolean b) {
		_tableView = b;
		for (int i = 0; i < _listTableViewItem.size(); i++)
			((JMenuItem) _listTableViewItem.get(i)).setEnabled(b);
	}

	public static boolean getTableViewStatus() {
		return _tableView;
	}

	/** Resets the column names used by the table view of the selected nodes. */
	public static void updateMibTableColumnNames() {
		TableViewHelper.cleanColumnNames();
		TreePath[] paths = _tree == null ? null : _tree.getSelectionPaths();
		for (int i = 0; paths != null && i < paths.length; i++) {
			Object node = paths[i].getLastPathComponent();
			if (node instanceof MibBrowserTreeNode)
				TableViewHelper.updateColumnNames(((MibBrowserTreeNode) node).getMibTreeNode());
		}
	}

	public static boolean isJDK14() {
		return true;
	}

	public static boolean isToolbarVisible() {
		return MibComboBars.getOIDCombo() != null;
	}

	/** Puts an OID, with the type of its node, in the toolbar's OID combo. */
	public static void updateOIDCombo(OidTypePair pair) {
		JComboBox combo = MibComboBars.getOIDCombo();
		if (combo == null)
			return;
		((JTextField) combo.getEditor().getEditorComponent()).setText(pair.toString());
		_oidType = pair;
	}

	/** Forgets the node type of the OID once the OID is typed by hand. */
	static void clearOidType() {
		_oidType = null;
	}

	static OidTypePair getOidType() {
		return _oidType;
	}

	/** A group address is "g " and the name of an agent group. */
	public static boolean isGroupAddress(String address) {
		if (address == null || !address.startsWith("g "))
			return false;
		AgentConfig config = AgentConfig.getInstance();
		return config != null && config.getAgentsInGroup(address.substring(2)) != null;
	}

	/** The agent chosen in the address combo, or all agents of a chosen group. */
	public static AgentProperties[] getAgentProp(JComboBox addressCombo) {
		Object item = addressCombo.getSelectedItem();
		if (AppContext.IS_MAC || !(item instanceof AgentProperties))
			item = ((JTextField) addressCombo.getEditor().getEditorComponent()).getText();
		if (item instanceof AgentProperties)
			return new AgentProperties[] { (AgentProperties) item };
		String address = item == null ? "" : item.toString().trim();
		if (isGroupAddress(address)) {
			List group = AgentConfig.getInstance().getAgentsInGroup(address.substring(2));
			return (AgentProperties[]) group.toArray(new AgentProperties[group.size()]);
		}
		if (address.length() == 0)
			return new AgentProperties[0];
		AgentProperties ap = MibComboBars.createAgentProperties(address);
		if (ap == null)
			return new AgentProperties[0];
		if (AgentConfig.getInstance() != null && AgentConfig.getInstance().agentExists(ap))
			ap = AgentConfig.getInstance().getAgent(ap);
		return new AgentProperties[] { ap };
	}

	/**
	 * Runs an operation ("get", "getnext", "getbulk", "getsubtree", "walk", "set", "Table View" or
	 * the graph, port view and switch port entries of MibComboBars) on the OID of the toolbar, for
	 * every agent of the address combo.
	 */
	public static void goAction(String action) {
		AgentProperties[] agents = getAgentProp(MibComboBars.getAddressCombo());
		if (agents.length == 0) {
			javax.swing.JOptionPane.showMessageDialog(AppContext.getFrame(),
					MibBrowserUtil.getString("Address is empty. Please input an IP address or host name."));
			return;
		}
		List oids = new ArrayList();
		oids.add(MibComboBars.getOID());
		if (MibComboBars.PORTVIEW.equals(action)) {
			BrowserMenus.doPortView();
			return;
		}
		if ("Table View".equals(action)) {
			for (int i = 0; i < agents.length; i++)
				doTableView(agents[i], MibComboBars.getOID());
			return;
		}
		if (MibComboBars.GRAPH.equals(action)) {
			for (int i = 0; i < agents.length; i++)
				doGraphView(agents[i], oids, true, true);
			return;
		}
		if (MibComboBars.SWITCHPORT.equals(action)) {
			for (int i = 0; i < agents.length; i++)
				switchPortViewOperation(agents[i]);
			return;
		}
		if ("set".equals(action) && _tree != null && !BrowserMenus.isResultTableMenu() && _tree.getSelectionCount() > 1)
			oids = selectedNodes();
		for (int i = 0; i < agents.length; i++) {
			SnmpAction snmpAction = new SnmpAction(AppContext.getFrame(), action, AppContext.getConfig(), agents[i], oids);
			synchronized (_actions) {
				_actions.add(snmpAction);
			}
			snmpAction.start();
		}
		if (AppContext.getConfig() != null && agents.length == 1)
			AppContext.getConfig().addAgent(agents[0]);
		if (_mainTabbedPane != null)
			_mainTabbedPane.setSelectedIndex(0);
	}

	private static List selectedNodes() {
		List nodes = new ArrayList();
		TreePath[] paths = _tree.getSelectionPaths();
		for (int i = 0; i < paths.length; i++)
			nodes.add(paths[i].getLastPathComponent());
		return nodes;
	}

	/** Plots the OIDs of agent in a new graph tab, or in an open one the user chooses. */
	public static void doGraphView(AgentProperties agent, List oids, boolean openSelDialog, boolean waitTableModel) {
		new GraphPaneRegistry().openSelectDialog(agent, oids, openSelDialog, waitTableModel);
	}

	/** Opens a switch port mapper tab for the agent. */
	public static void switchPortViewOperation(AgentProperties agent) {
		try {
			SwitchPortPanel panel = new SwitchPortPanel(agent);
			_mainTabbedPane.addTab(agent.getIpAddress() + " - " + MibComboBars.SWITCHPORT, panel, panel.getCloseListener());
			_mainTabbedPane.setSelectedComponent(panel);
		} catch (Exception e) {
			com.fenbetix.util.Log.error(e);
		}
	}

	/** Gives a v3 session the USM user of the agent's properties again, as SnmpUtil sets it up. */
	public static void setEngineAndUsmUser(SnmpSession session, AgentProperties agent) {
		if (session == null || !agent.isSnmpV3())
			return;
		session.setV3Params(agent.getUser(), "MD5".equals(agent.getAuth()) ? "HMAC-MD5" : "HMAC-SHA-1",
				agent.getAuthPasswd(), agent.getPriv(), agent.getPrivPasswd(), agent.getContextName(), new byte[0],
				agent.getKeyExpansionWithEngineID());
	}

	/** Opens a tab with the SNMP table of oid (a table, entry or column OID or name). */
	static void doTableView(AgentProperties agent, String oid) {
		updateMibTableColumnNames();
		MibTableViewFactory factory = new MibTableViewFactory(AppContext.getConfig(), agent);
		SnmpOID tableOid = MibUtil.lookupOID(oid);
		MibBrowserPanel view = (MibBrowserPanel) factory.createTableView(tableOid == null ? oid : tableOid.toString(),
				TableViewHelper.getColumnNames(), AppContext.getFrame());
		if (view._tableName == null) {
			javax.swing.JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString(
					"Table not found in loaded MIBs. Please select a table node.\nPlease select a table node from the MIB tree."),
					"Error", javax.swing.JOptionPane.ERROR_MESSAGE);
			return;
		}
		_mainTabbedPane.addTab(view.getTitle(), view, view.getCloseListener());
		_mainTabbedPane.setSelectedComponent(view);
	}

	/** Ends the operations that are still filling the result table. */
	public static void stopResultTableOperation() {
		synchronized (_actions) {
			for (int i = 0; i < _actions.size(); i++)
				((SnmpAction) _actions.get(i)).stopAction();
			_actions.clear();
		}
	}

	static void actionFinished(SnmpAction action) {
		synchronized (_actions) {
			_actions.remove(action);
		}
	}

	public static void clearResultTableSection() {
		if (_resultTable != null)
			_resultTable.clearSelection();
	}

	public static void findResultTable() {
		FindDialog dialog = new FindDialog(_resultTable, _resultModel);
		com.belvario.SwingUtils.centerOnFrame(AppContext.getFrame(), dialog);
		dialog.setVisible(true);
	}

	/** Runs the operation of the toolbar on the OID of the selected result row. */
	public static void performResultOperation() {
		new OperationAction().actionPerformed(new ActionEvent(_resultTable, ActionEvent.ACTION_PERFORMED, "go"));
	}

	/** Shows the popup menu of the tree node under the mouse. */
	static class TreePopupListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			show(e);
		}

		public void mouseReleased(MouseEvent e) {
			show(e);
		}

		private void show(MouseEvent e) {
			if (!e.isPopupTrigger())
				return;
			NodeTree tree = (NodeTree) e.getSource();
			TreePath path = tree.getPathForLocation(e.getX(), e.getY());
			if (path == null)
				return;
			if (!tree.isPathSelected(path))
				tree.setSelectionPath(path);
			BrowserMenus.setIsResultTableMenu(false);
			Object node = path.getLastPathComponent();
			if (node instanceof MibBrowserTreeNode)
				((MibBrowserTreeNode) node).getPopupMenu().show(tree, e.getX(), e.getY());
			else if (node instanceof MibRootNode)
				((MibRootNode) node).getPopupMenu().show(tree, e.getX(), e.getY());
		}
	}
}
