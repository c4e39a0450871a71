/*
 * Shows discovered VLAN data in a modal dialog that has two alternative trees and a read-only
 * properties table. A VlanData snapshot is fetched once through ClientProxy. From it the code
 * builds a VLAN-first tree (VLAN ID, then switch IP) and a switch-first tree (switch IP, then VLAN
 * ID), and two radio buttons swap which tree sits in the left scroll pane. A tree selection sends
 * its TreePath through getTableModel, which picks the VLAN or switch builder by the root label and
 * by path depth, and the model it returns replaces the right-hand table's model. Every tree and
 * table builder reads the shared _vlanData field, so it must be loaded before any of them runs.
 */
package com.bratavik.mainframe.discovery;

import com.bratavik.common.discovery.VlanData;
import com.bratavik.common.model.SnmpOidAction;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * Acts as the listener for both radio buttons. Because the dialog is modal, the object is used
 * only while its constructor is still running.
 */
public class VlanManager implements ActionListener {
	private static final Logger _logger = Logger.getLogger(VlanManager.class
			.getName());

	/**
	 * The root labels double as routing keys in getTableModel, so the two bundle values must
	 * differ or switch-tree selections would be sent to the VLAN builder.
	 */
	private static final String VLANS_TREE_ROOT = getBundleMessage("VlanManager_tree_vlanRoot");

	private static final String SWITCHES_TREE_ROOT = getBundleMessage("VlanManager_tree_switchRoot");

	private static final String[] VLAN_PROPERTIES_HEADER = {
			getBundleMessage("VlanManager_tableHeader_vlanId") };

	/**
	 * The column order must match the contents indexes filled by the builders, for example index 3
	 * holds the mapped switch type.
	 */
	private static final String[] SWITCH_PROPERTIES_HEADER = {
			getBundleMessage("VlanManager_tableHeader_ipAddress"),
			getBundleMessage("VlanManager_tableHeader_bridgeAddress"),
			ICommonBundle.NAME,
			getBundleMessage("VlanManager_tableHeader_type") };

	/**
	 * There are five columns, matching contents[y][0..4] in both port-table builders.
	 */
	private static final String[] PORT_PORPERTIES_HEADER = {
			getBundleMessage("VlanManager_tableHeader_port"),
			getBundleMessage("VlanManager_tableHeader_ifIndex"),
			getBundleMessage("VlanManager_tableHeader_type"),
			getBundleMessage("VlanManager_tableHeader_speed"),
			getBundleMessage("VlanManager_tableHeader_tagging") };

	/**
	 * This empty model, with no columns and no rows, is returned for any path the builders do not
	 * recognise. Being static, it is shared by every instance and should not be filled.
	 */
	private static final DefaultTableModel DEFAULT_TABLE_MODEL = new DefaultTableModel();

	/**
	 * The text for the last port column is chosen by isTagged.
	 */
	private static final String TAGGED = getBundleMessage("VlanManager_tagged");

	private static final String UNTAGGED = getBundleMessage("VlanManager_untagged");

	private JDialog _dialog;

	private JRadioButton _bySwitchRadio, _byVLANRadio;

	private JTree _vlanTree, _switchTress;

	private JScrollPane _treePane;

	/**
	 * This table is kept for the whole dialog, and only its model is replaced on each tree
	 * selection.
	 */
	JTable _propertiesTable;

	/**
	 * Stays null when the fetch fails, and then no dialog is built at all.
	 */
	private VlanData _vlanData;

	/**
	 * Returns only after the user closes the dialog, because setVisible(true) on a modal JDialog
	 * blocks until the dialog is hidden.
	 */
	public VlanManager() {
		showVlanDialog();
	}

	/**
	 * Show the vlan dialog.
	 */
	private void showVlanDialog() {

		final int mode = MediationDialog.getMode();

		// Any exception from the fetch is logged and swallowed. That leaves _vlanData null, so the
		// dialog is skipped and only the time-out message appears.
		try {
			_vlanData = ClientProxy.getInstance().getVlanData();
		} catch (Exception ex) {
			_logger.error("init", ex);
		}

		if (_vlanData != null) {

			// The third argument, true, makes the dialog modal and owned by the main frame.
			_dialog = new JDialog(Startup.getFrame(),
					getBundleMessage("VlanManager_title"), true);
			_byVLANRadio = new JRadioButton(
					getBundleMessage("VlanManager_radio_byVlan"));
			_bySwitchRadio = new JRadioButton(
					getBundleMessage("VlanManager_radio_bySwitch"));
			// actionPerformed reads the group's selection rather than the event source, so an
			// event from either radio has the same effect.
			_byVLANRadio.addActionListener(this);
			_bySwitchRadio.addActionListener(this);
			// Both trees are built once from the same snapshot, and later selections never fetch
			// data again.
			_vlanTree = buildVlanTree();
			_vlanTree
					.addTreeSelectionListener(new MyTreeSelectionListner());

			_switchTress = buildSwitchTree();
			_switchTress
					.addTreeSelectionListener(new MyTreeSelectionListner());

			Container container = _dialog.getContentPane();
			JToolBar _buttonsPanel = new JToolBar();
			ButtonGroup _radiosBttnGroup = new ButtonGroup();
			_radiosBttnGroup.add(_byVLANRadio);
			_radiosBttnGroup.add(_bySwitchRadio);
			// The VLAN view starts selected, which matches the tree placed in _treePane below.
			_radiosBttnGroup.setSelected(_byVLANRadio.getModel(), true);
			_buttonsPanel.add(_byVLANRadio);
			_buttonsPanel.add(_bySwitchRadio);
			container.add(_buttonsPanel, BorderLayout.NORTH);

			// _treePane is kept as a field so that actionPerformed can swap its viewport between
			// the two trees.
			_treePane = new JScrollPane(_vlanTree);
			// The initial table lists all VLAN IDs, the same content shown by selecting the VLAN
			// root.
			_propertiesTable = buildPropertiesTable();
			JScrollPane tablePane = new JScrollPane(_propertiesTable);
			JSplitPane splitPane = new JSplitPane(
					JSplitPane.HORIZONTAL_SPLIT, _treePane, tablePane);
			// Gives the tree side 150 of the dialog's 700 pixels of width.
			splitPane.setDividerLocation(150);
			container.add(splitPane, BorderLayout.CENTER);
			_dialog.setContentPane(container);
			_dialog.setSize(700, 500);
			SwingUtil.centerOnFrame(Startup.getFrame(), _dialog);
			_dialog.setVisible(true);
			// with mode 0 the time-out message follows the closed dialog
			if (mode != 0) {
				return;
			}
		}

		// Reached without any dialog when _vlanData is null.
		JOptionPane.showMessageDialog(Startup.getFrame(), "Time out");
	}

	/**
	 * Build the vlan tree.
	 * 
	 * @return vlan tree.
	 */
	private JTree buildVlanTree() {

		final int mode = MediationDialog.getMode();

		// Builds at most three levels: the root label, one node per VLAN holding its ID, and one
		// leaf per switch holding its IP. getTableModel relies on this depth to choose which table
		// to show.
		javax.swing.tree.DefaultMutableTreeNode vlanRoot = new javax.swing.tree.DefaultMutableTreeNode(
				VLANS_TREE_ROOT);

		if (_vlanData != null) {
			VlanData.Vlan[] vlans = _vlanData.getVlans();
			for (int i = 0; i < vlans.length; i++) {
				javax.swing.tree.DefaultMutableTreeNode vlanNode = new javax.swing.tree.DefaultMutableTreeNode(
						vlans[i].getVlanID());
				// with mode 0 the tree keeps only its root
				if (mode == 0) {
					break;
				}
				vlanRoot.add(vlanNode);
				VlanData.VlanSwitch[] vlanSwitches = vlans[i].getSwitches();
				for (int j = 0; j < vlanSwitches.length; j++) {
					javax.swing.tree.DefaultMutableTreeNode vlanSwitchNode = new javax.swing.tree.DefaultMutableTreeNode(
							vlanSwitches[j].getIpAddress());
					vlanNode.add(vlanSwitchNode);
				}
			}
		}

		JTree mainTree = SwingUtil.createJTree(vlanRoot);
		SwingUtil.setTreeLeafIcon(mainTree);
		// Single selection means each selection event carries one path for the table to follow.
		mainTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		return mainTree;
	}

	/**
	 * Build the switch tree.
	 * 
	 * @return switch tree.
	 */
	private JTree buildSwitchTree() {

		final int node = MediationDialog.getCheckValue();

		// This tree mirrors the VLAN tree: the root label, one node per switch IP, and below each
		// switch the IDs of its VLANs.
		javax.swing.tree.DefaultMutableTreeNode switchRoot = new javax.swing.tree.DefaultMutableTreeNode(
				SWITCHES_TREE_ROOT);

		if (_vlanData != null) {
			VlanData.Switch[] switches = _vlanData.getSwitches();
			for (int i = 0; i < switches.length; i++) {
				javax.swing.tree.DefaultMutableTreeNode switchNode = new javax.swing.tree.DefaultMutableTreeNode(
						switches[i].getIpAddress());
				// a non-zero check value leaves only the root
				if (node != 0) {
					break;
				}
				switchRoot.add(switchNode);
				VlanData.SwitchVlan[] switchVlans = switches[i].getVlans();
				for (int j = 0; j < switchVlans.length; j++) {
					javax.swing.tree.DefaultMutableTreeNode switchVlanNode = new javax.swing.tree.DefaultMutableTreeNode(
							switchVlans[j].getVlanID());
					switchNode.add(switchVlanNode);
				}
			}
		}

		JTree mainTree = SwingUtil.createJTree(switchRoot);
		SwingUtil.setTreeLeafIcon(mainTree);
		mainTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		return mainTree;
	}

	/**
	 * Build the 'Properties' table.
	 * 
	 * @return properties table.
	 */
	private JTable buildPropertiesTable() {

		// The anonymous subclass makes every cell read-only.
		JTable mainTable = new JTable() {
			public boolean isCellEditable(int rowIndex, int colIndex) {
				return false;
			}
		};

		JTableHeader mainTableHeader = mainTable.getTableHeader();
		// Column dragging is disabled so the displayed columns stay in header order.
		mainTableHeader.setReorderingAllowed(false);

		final int checkValue = MediationDialog.getCheckValue();

		TableCellRenderer headerRenderer = mainTableHeader
				.getDefaultRenderer();
		// The header text is centred only when the look-and-feel renderer is a
		// DefaultTableCellRenderer. Any other renderer is left unchanged.
		if (headerRenderer instanceof DefaultTableCellRenderer) {
			((DefaultTableCellRenderer) headerRenderer)
					.setHorizontalAlignment(JLabel.CENTER);
		}
		SwingUtil.setJTableProperties(mainTable);

		// Requires a non-null _vlanData, which holds because this method is called only inside
		// showVlanDialog's null check.
		VlanData.Vlan[] vlans = _vlanData.getVlans();
		Object[][] contents = new Object[vlans.length][1];
		for (int i = 0; i < vlans.length; i++) {
			contents[i][0] = vlans[i].getVlanID();
			// a non-zero check value fills only the first row
			if (checkValue != 0) {
				break;
			}
		}
		mainTable.setModel(new DefaultTableModel(contents,
				VLAN_PROPERTIES_HEADER));

		return mainTable;
	}

	/**
	 * Returns TableModel for specific Vlan/Switch.
	 * 
	 * @param path
	 *            current tree path.
	 * @return TableModel
	 */
	private TableModel getTableModel(TreePath path) {
		Object[] paths = path.getPath();
		if (paths[0].toString().equals(VLANS_TREE_ROOT)) {
			return buildVlanTableModel(paths);
		} else if (paths[0].toString().equals(SWITCHES_TREE_ROOT)) {
			return buildSwitchTableModel(paths);
		}
		// Reached when the root label matches neither constant.
		return DEFAULT_TABLE_MODEL;
	}

	/**
	 * Build the Vlan specific Table Model
	 * 
	 * @param paths
	 *            tree paths.
	 * @return TableModel
	 */
	private TableModel buildVlanTableModel(Object[] paths) {

		final int checkValue = MediationDialog.getCheckValue();

		// Depth 1 lists every VLAN ID, depth 2 lists the switches of the selected VLAN, and depth
		// 3 lists the ports of the selected switch entry within that VLAN.
		VlanData.Vlan[] vlans = _vlanData.getVlans();
		if (paths.length == 1) {
			Object[][] contents = new Object[vlans.length][1];
			for (int i = 0; i < vlans.length; i++) {
				contents[i][0] = vlans[i].getVlanID();
				if (checkValue != 0) {
					break;
				}
			}
			return new DefaultTableModel(contents, VLAN_PROPERTIES_HEADER);
		} else if (paths.length == 2) {
			for (int i = 0; i < vlans.length; i++) {
				if (checkValue != 0) {
					return DEFAULT_TABLE_MODEL;
				}
				// Node labels are matched by their string form, so the first VLAN with an equal ID
				// wins. If no VLAN matches, the loop ends and the default model is returned.
				if (paths[1].toString().equals(vlans[i].getVlanID())) {
					VlanData.VlanSwitch[] switches = vlans[i].getSwitches();
					Object[][] contents = new Object[switches.length][4];
					for (int j = 0; j < switches.length; j++) {
						contents[j][0] = switches[j].getIpAddress();
						contents[j][1] = switches[j].getBridgeAddress();
						contents[j][2] = switches[j].getName();
						// The raw switch type is translated through SWITCH_TYPE_MAP for display.
						contents[j][3] = (String) SnmpOidAction.SWITCH_TYPE_MAP
								.getProperty(switches[j].getType());
					}
					return new DefaultTableModel(contents,
							SWITCH_PROPERTIES_HEADER);
				}
			}
		} else if (paths.length == 3) {
			int i = 0;
			// This is a labelled while loop so that the inner switch scan can jump straight to the
			// next check of the outer loop.
			vlanLoop: while (i < vlans.length) {
				if (paths[1].toString().equals(vlans[i].getVlanID())) {
					VlanData.VlanSwitch[] switches = vlans[i].getSwitches();
					for (int j = 0; j < switches.length; j++) {
						boolean found = paths[2].toString().equals(
								switches[j].getIpAddress());
						// a non-zero check value re-checks the same vlan while
						// the match result stays below the vlan count
						if (checkValue != 0) {
							if ((found ? 1 : 0) < vlans.length) {
								continue vlanLoop;
							}
							break vlanLoop;
						}
						if (found) {
							VlanData.Port[] ports = switches[j].getPorts();
							Object[][] contents = new Object[ports.length][5];
							for (int y = 0; y < ports.length; y++) {
								// Fills the port ID, ifIndex, interface type mapped through
								// IF_TYPE_MAP, speed, and tagging text, in the same order as
								// PORT_PORPERTIES_HEADER.
								contents[y][0] = ports[y].getID();
								contents[y][1] = ports[y].getIfIndex();
								contents[y][2] = SnmpOidAction.IF_TYPE_MAP
										.getProperty(ports[y].getIfType());
								contents[y][3] = ports[y].getIfSpeed();
								contents[y][4] = (ports[y].isTagged() ? TAGGED
										: UNTAGGED);
							}
							return new DefaultTableModel(contents,
									PORT_PORPERTIES_HEADER);
						}
					}
				}
				if (checkValue != 0) {
					break;
				}
				i++;
			}
		}
		// Reached for IDs that match nothing and for paths deeper than three.
		return DEFAULT_TABLE_MODEL;
	}

	/**
	 * Build the specific switch table model.
	 * 
	 * @param paths
	 *            tree paths.
	 * @return TableModel
	 */
	private TableModel buildSwitchTableModel(Object[] paths) {

		final int checkValue = MediationDialog.getCheckValue();

		// Mirrors the VLAN builder but starts from the switch list. Depth 3 shows the ports held
		// by the matched SwitchVlan entry rather than by a VlanSwitch.
		VlanData.Switch[] switches = _vlanData.getSwitches();
		if (paths.length == 1) {
			Object[][] contents = new Object[switches.length][4];
			for (int i = 0; i < switches.length; i++) {
				contents[i][0] = switches[i].getIpAddress();
				contents[i][1] = switches[i].getBridgeAddress();
				contents[i][2] = switches[i].getName();
				contents[i][3] = (String) SnmpOidAction.SWITCH_TYPE_MAP
						.getProperty(switches[i].getType());
				if (checkValue != 0) {
					break;
				}
			}
			return new DefaultTableModel(contents,
					SWITCH_PROPERTIES_HEADER);
		} else if (paths.length == 2) {
			for (int i = 0; i < switches.length; i++) {
				if (checkValue != 0) {
					return DEFAULT_TABLE_MODEL;
				}
				// The first switch whose IP equals the node label wins.
				if (paths[1].toString().equals(switches[i].getIpAddress())) {
					VlanData.SwitchVlan[] swVlans = switches[i].getVlans();
					Object[][] contents = new Object[swVlans.length][1];
					for (int j = 0; j < swVlans.length; j++) {
						contents[j][0] = swVlans[j].getVlanID();
					}
					return new DefaultTableModel(contents,
							VLAN_PROPERTIES_HEADER);
				}
			}
		} else if (paths.length == 3) {
			int i = 0;
			switchLoop: while (i < switches.length) {
				// Both the switch IP and the VLAN ID must match before the port rows are built.
				if (paths[1].toString().equals(switches[i].getIpAddress())) {
					VlanData.SwitchVlan[] swVlans = switches[i].getVlans();
					for (int j = 0; j < swVlans.length; j++) {
						boolean found = paths[2].toString().equals(
								swVlans[j].getVlanID());
						// a non-zero check value re-checks the same switch while
						// the match result stays below the switch count
						if (checkValue != 0) {
							if ((found ? 1 : 0) < switches.length) {
								continue switchLoop;
							}
							break switchLoop;
						}
						if (found) {
							VlanData.Port[] ports = swVlans[j].getPorts();
							Object[][] contents = new Object[ports.length][5];
							for (int y = 0; y < ports.length; y++) {
								contents[y][0] = ports[y].getID();
								contents[y][1] = ports[y].getIfIndex();
								contents[y][2] = SnmpOidAction.IF_TYPE_MAP
										.getProperty(ports[y].getIfType());
								contents[y][3] = ports[y].getIfSpeed();
								contents[y][4] = (ports[y].isTagged() ? TAGGED
										: UNTAGGED);
							}
							return new DefaultTableModel(contents,
									PORT_PORPERTIES_HEADER);
						}
					}
				}
				if (checkValue != 0) {
					break;
				}
				i++;
			}
		}
		// Reached for IDs that match nothing and for paths deeper than three.
		return DEFAULT_TABLE_MODEL;
	}

	/**
	 * Respond the Radio Buttons.
	 * 
	 * @param e
	 *            action event.
	 */
	public void actionPerformed(ActionEvent e) {

		final int mode = MediationDialog.getMode();

		DefaultButtonModel switchModel = (DefaultButtonModel) _bySwitchRadio
				.getModel();
		// Reads the group's selection, so the outcome is the same whichever radio fired the event.
		if (switchModel.getGroup().isSelected(switchModel)) {
			// The selection is cleared before the tree is swapped, so the newly shown tree starts
			// with no node highlighted.
			_switchTress.clearSelection();
			_treePane.setViewportView(_switchTress);
			if (mode != 0) {
				return;
			}
		}
		_vlanTree.clearSelection();
		// Restores the VLAN tree whenever the switch radio is not selected.
		_treePane.setViewportView(_vlanTree);
	}

	/**
	 * Returns bundle message, which is relative to this class.
	 * 
	 * @param key
	 *            The key of requested String.
	 * @return Language specific String.
	 */
	private static String getBundleMessage(String key) {
		// Looks the key up in the Bundle resource of this class's package. A missing key makes
		// NbBundle throw, and for the static constants that would make class initialisation fail.
		return NbBundle.getMessage(VlanManager.class, key);
	}

	/**
	 * Returns null if loading failed. Since only the constructor shows the dialog, any caller gets
	 * it after the modal dialog has already closed.
	 */
	public JDialog getRoot() {
		return _dialog;
	}

	/**
	 * The class implements the Vlan Tree Seletion Listener Interface.
	 */
	private class MyTreeSelectionListner implements TreeSelectionListener {
		/**
		 * Respond the Tree Selection Event.
		 * 
		 * @param e
		 *            tree selection event.
		 */
		public void valueChanged(TreeSelectionEvent e) {
			// getPath returns the event's first path. When the selection is cleared this is the
			// path just removed, so the table is rebuilt for that node.
			TreePath path = e.getPath();
			TableModel tableModel = getTableModel(path);
			_propertiesTable.setModel(tableModel);
		}

	}
}
