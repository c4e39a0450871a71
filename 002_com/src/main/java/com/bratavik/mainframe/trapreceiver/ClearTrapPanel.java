/*
 * Swing panel for editing trap clear rules over ClientProxy: a global enable flag with a time
 * value, and a tree of clear rules, each holding the traps it clears. The constructor loads the
 * config and the rule list, builds the tree from the shared _clears list, and lays out the
 * controls only when both loads succeed. Buttons and the checkbox route through actionPerformed by
 * action command. Tree edits go to the server first and change the tree and _clears only when the
 * reply value is TRUE. Edits to the flag or the time field turn on Apply, which validates the time
 * and sends both settings.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.looks.plastic.PlasticTreeUI;
import com.bratavik.common.trapreceiver.ClearTrapObject;
import com.bratavik.common.trapreceiver.ToBeClearedTrapObject;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class ClearTrapPanel extends JPanel implements Serializable,
		ActionListener, CaretListener {

	static final Logger _logger = Logger.getLogger(ClearTrapPanel.class
			.getName());

	private JButton _add = new JButton(ICommonBundle.ADD);

	private JButton _delete = new JButton(ICommonBundle.DELETE);

	private JButton _modfiy = new JButton(ICommonBundle.MODIFY);

	/**
	 * Starts disabled after loading. caretUpdate and the checkbox turn it on, and applyChanges
	 * turns it off once the server accepts the settings.
	 */
	JButton _apply = new JButton(ICommonBundle.APPLY);

	private JCheckBox _enabled;

	private JTextField _time;

	private ClearTrapTree _tree;

	/**
	 * Raw list of ClearTrapObject from getClearTraps. populateTree reads it, addClear and
	 * deleteClear keep it in step with the tree, and the add dialog receives it.
	 */
	ArrayList _clears;

	/**
	 * Warning label in layout row 10, filled by showValidationMessage and emptied by clearWarning.
	 */
	private JLabel _wrong;

	/**
	 * True when the enable box is ticked and the time text fails StringUtil.isDigit; applyChanges
	 * stops on it.
	 */
	private boolean _error;

	public ClearTrapPanel() {
		super();
		_enabled = new JCheckBox(NbBundle.getMessage(ClearTrapPanel.class,
				"CHECKBOX_clear_trap_panel_enabled"));
		_time = new JTextField();
		_wrong = new JLabel();
		_error = false;
		// Eleven columns and thirteen rows. Odd rows are 10px spacers, row 6 holds the 200px tree
		// and row 10 the warning label.
		FormLayout _layout = new FormLayout(
				"FILL:20PX:NONE,FILL:116PX:NONE,FILL:120PX:NONE,"
						+ "FILL:8DLU:NONE,FILL:80PX:NONE,FILL:8DLU:NONE,FILL:80PX:NONE,"
						+ "FILL:8DLU:NONE,"
						+ "FILL:8DLU:NONE,FILL:80PX:NONE,FILL:8DLU:NONE",
				"CENTER:10PX:NONE,CENTER:DEFAULT:NONE,"
						+ "CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,"
						+ "CENTER:200PX:NONE,CENTER:10PX:NONE,"
						+ "CENTER:DEFAULT:NONE,CENTER:10PX:NONE,"
						+ "CENTER:20PX:NONE,CENTER:10PX:NONE,"
						+ "CENTER:DEFAULT:NONE,CENTER:10PX:NONE");
		PanelBuilder _builder = new PanelBuilder(_layout);
		_builder.setDefaultDialogBorder();
		CellConstraints _cc = new CellConstraints();

		// The warning label is added before the config load, so it is laid out even when loading
		// fails.
		_builder.add(_wrong, _cc.xyw(2, 10, 6));
		_wrong.setFont(new Font("Serif", Font.BOLD, 15));
		try {
			// A null value means the config could not be read, so only the warning label is laid
			// out.
			RmiResponse _result = ClientProxy.getInstance().getClearConfig();
			if (_result.getValue() == null) {

				JOptionPane
						.showMessageDialog(this, "Could not get clear configuration. ");

			} else if (applyProperties((Properties) _result.getValue())) {
				// applyProperties creates _tree, so the scroll pane below depends on it running
				// first. When it returns false, none of these controls are added.
				_builder.add(_enabled, _cc.xyw(2, 2, 2));

				_builder.addLabel(NbBundle.getMessage(ClearTrapPanel.class,
						"MESSAGE_clear_trap_panel_time"), _cc.xyw(2, 4, 2));
				_builder.add(_time, _cc.xy(5, 4));

				JScrollPane _scroll = new JScrollPane(_tree);
				_scroll.setBorder(BorderFactory.createEtchedBorder());
				_builder.add(_scroll, _cc.xywh(2, 6, 9, 1));

				_builder.add(_add, _cc.xy(3, 8));
				_builder.add(_delete, _cc.xy(5, 8));
				_builder.add(_modfiy, _cc.xy(7, 8));
				_builder.add(_apply, _cc.xy(10, 4));
			}

		} catch (Exception e) {
			// Exceptions from the proxy or the casts are only logged, and the panel is still added
			// below.
			_logger.error("get clear config", e);
		}
		add(_builder.getPanel(), BorderLayout.CENTER);
	}

	/**
	 * Loads the rule list, builds the tree from it and fills the controls from the "time" and
	 * "enable" properties. Returns false, after showing the server's error message, when the rule
	 * reply value is FALSE.
	 */
	private boolean applyProperties(Properties properties) {
		// If the call throws, the RmiResponse.FALSE default stays in _result.
		RmiResponse _result = RmiResponse.FALSE;
		try {
			_result = ClientProxy.getInstance().getClearTraps();
		} catch (Exception e1) {
			_logger.error("get clear traps", e1);
		}
		if (_result.getValue().equals(Boolean.FALSE)) {
			_logger.error(_result.getErrorMessage());
			JOptionPane.showMessageDialog(this, _result.getErrorMessage());
			return false;
		}
		_clears = (ArrayList) _result.getValue();

		// Must follow the _clears assignment, because the tree constructor reads _clears in
		// populateTree.
		_tree = new ClearTrapTree();

		// The listener is attached before the text is set, so loading the value can fire
		// caretUpdate and enable Apply. The setEnabled(false) below undoes that.
		_time.addCaretListener(this);

		_time.setText(properties.get("time").toString());

		_enabled.setSelected(StringUtil.getBool(properties
				.get("enable").toString()));
		// This listener only marks the settings changed. The registerButton call below adds the
		// panel as a second listener that revalidates and toggles the controls.
		_enabled.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				_apply.setEnabled(true);

			}

		});

		_apply.setEnabled(false);
		// The rule controls start editable only when the loaded enable flag is on.
		setControlsEnabled(_enabled.isSelected());

		registerButton(_add, "add");

		registerButton(_delete, "delete");

		registerButton(_modfiy, "modify");

		registerButton(_apply, "apply");

		registerButton(_enabled, "enabled");

		return true;
	}

	/**
	 * Clears any old warning and then, only while enabled, flags a non-numeric time and shows the
	 * digit message. A disabled panel always ends with _error false.
	 */
	private void validateTime() {
		clearWarning();
		if (_enabled.isSelected()) {
			_error = !StringUtil.isDigit(_time.getText());
			showValidationMessage(!StringUtil.isDigit(_time.getText()),
					NbBundle.getMessage(ClearTrapPanel.class,
							"MESSAGE_clear_trap_dialog_digit"));
		}
	}

	/**
	 * The icon follows _error, not the argument. Text is set when validationResult is true but
	 * wiped again if _error is false, so both decide whether the message shows.
	 */
	private void showValidationMessage(boolean validationResult,
			String messageText) {
		_wrong.setIcon(_error ? SwingUtil.getImage("error-16x16.gif") : null);
		if (validationResult) {
			_wrong.setText(messageText);
		}
		if (!_error) {
			_wrong.setText("");
		}
	}

	private void clearWarning() {
		_wrong.setIcon(null);
		_wrong.setText("");
		_error = false;
	}

	/**
	 * Any caret movement in the time field, typed or not, enables Apply.
	 */
	public void caretUpdate(CaretEvent e) {
		_apply.setEnabled(true);
	}

	private void registerButton(AbstractButton button, String actionCommand) {
		button.setActionCommand(actionCommand);
		button.addActionListener(this);
	}

	/**
	 * Dispatches on the command strings set in registerButton; each command matches exactly one
	 * branch.
	 */
	public void actionPerformed(ActionEvent e) {

		String action = e.getActionCommand();

		if (action.equals("add")) {
			addClearFromDialog();
		}

		if (action.equals("delete")) {
			_tree.deleteClear();
		}

		if (action.equals("modify")) {
			_tree.modifyClear();
		}

		if (action.equals("apply")) {
			applyChanges();
		}

		if (action.equals("enabled")) {
			onEnabledChanged();
		}
	}

	private void onEnabledChanged() {
		validateTime();
		setControlsEnabled(_enabled.isSelected());

	}

	/**
	 * The checkbox and Apply are left out, so the flag can still be switched back and saved.
	 */
	private void setControlsEnabled(boolean enabled) {
		_time.setEditable(enabled);
		_add.setEnabled(enabled);
		_delete.setEnabled(enabled);
		_modfiy.setEnabled(enabled);

		_tree.setEnabled(enabled);
	}

	/**
	 * Three levels: a root label, one node per ClearTrapObject at level 1, and one node per
	 * ToBeClearedTrapObject at level 2. modifyClear and deleteClear branch on that level.
	 */
	class ClearTrapTree extends JTree implements Serializable {

		private DefaultMutableTreeNode _rootNode = new DefaultMutableTreeNode(
				NbBundle.getMessage(ClearTrapTree.class,
						"NODE_clear_trap_dialog_tree"));

		private DefaultTreeModel _treeModel = null;

		/**
		 * populateTree fills the root before the model is created, so the structure exists when
		 * setModel runs.
		 */
		public ClearTrapTree() {
			super();
			SwingUtil.setTreeLeafIcon(this);

			populateTree(_rootNode);

			_treeModel = new DefaultTreeModel(_rootNode);

			setModel(_treeModel);

			getSelectionModel().setSelectionMode(
					TreeSelectionModel.SINGLE_TREE_SELECTION);

			setUI(new PlasticTreeUI());

		}

		/**
		 * Stamps the clear's oid on each child, because modifyClear later sends that oid to the
		 * server. Then it appends the node at the end of the root and adds the clear to _clears.
		 */
		public void addClear(ClearTrapObject clear) {

			DefaultMutableTreeNode _node = new DefaultMutableTreeNode(clear);

			Object[] _beClears = clear.getBeClears();

			for (int i = 0; i < _beClears.length; i++) {
				ToBeClearedTrapObject _toBeCleared = (ToBeClearedTrapObject) _beClears[i];
				_toBeCleared.setClearOid(clear.getOid());
				_node.add(new DefaultMutableTreeNode(_toBeCleared));
			}

			_treeModel.insertNodeInto(_node, _rootNode, _rootNode
					.getChildCount());

			scrollPathToVisible(new TreePath(_node.getPath()));

			_clears.add(clear);

		}

		public void modifyClear() {

			TreePath _selectedPath = getSelectionPath();

			// A null selection returns here. A selected root is level 0 and matches neither branch
			// below.
			if (_selectedPath == null) {
				return;
			}

			DefaultMutableTreeNode _selectedNode = (DefaultMutableTreeNode) _selectedPath
					.getLastPathComponent();

			int _level = _selectedNode.getLevel();

			if (_level == 2) {
				DefaultMutableTreeNode _parentNode = (DefaultMutableTreeNode) _selectedNode
						.getParent();

				ClearTrapObject _clearTrap = (ClearTrapObject) _parentNode
						.getUserObject();

				ToBeClearedTrapObject _toBeCleared = (ToBeClearedTrapObject) _selectedNode
						.getUserObject();

				// Besides the entry being edited, the dialog receives all entries of the same
				// clear.
				BeClearTrapDialog _dialog = new BeClearTrapDialog(SwingUtil
						.getParentFrame(ClearTrapTree.this), true,
						_toBeCleared, NbBundle.getMessage(
								ClearTrapTree.class,
								"TITLE_be_clear_trap_dialog_modify"),
						_clearTrap.getBeClears());

				SwingUtil.centerOnFrame(SwingUtil
						.getParentFrame(ClearTrapTree.this), _dialog);

				_dialog.setVisible(true);

				if (_dialog.isFlag()) {
					// This is the oid that populateTree or addClear stamped on the entry.
					String _oid = _toBeCleared.getClearOid();
					ToBeClearedTrapObject _beClear = _dialog.getBeClear();

					RmiResponse _result = RmiResponse.FALSE;
					try {
						_result = ClientProxy.getInstance().modifyBeClear(_oid,
								_beClear);
					} catch (Exception e) {
						_logger.error("modify be clear", e);
					}

					if (!_result.getValue().equals(Boolean.TRUE)) {
						_logger.error(_result.getErrorMessage());
						JOptionPane.showMessageDialog(ClearTrapTree.this,
								_result.getErrorMessage());
					} else {

						// The existing object is updated in place, so the node and the clear's
						// array still refer to it. reload then redraws that node.
						_toBeCleared.setName(_beClear.getName());
						_toBeCleared.setBeCondition(_beClear.getBeCondition());
						_toBeCleared.setCondition(_beClear.getCondition());
						_toBeCleared.setIps(_beClear.getIps());

						_treeModel.reload(_selectedNode);
					}

				}

			}

			if (_level == 1) {
				ClearTrapObject _clearTrap = (ClearTrapObject) _selectedNode
						.getUserObject();

				// Level 1 edits the whole clear; this dialog gets null where the add dialog gets
				// _clears.
				ClearTrapDialog _dialog = new ClearTrapDialog(SwingUtil
						.getParentFrame(ClearTrapTree.this), true, NbBundle
						.getMessage(ClearTrapTree.class,
								"TITLE_clear_trap_dialog_modify"), _clearTrap,
						null);

				SwingUtil.centerOnFrame(SwingUtil
						.getParentFrame(ClearTrapTree.this), _dialog);

				_dialog.setVisible(true);

				if (_dialog.isFlag()) {
					ClearTrapObject _clear = _dialog.getClear();

					updateClearNode(_clear, _selectedNode);
				}

			}

		}

		/**
		 * Sends the clear to the server and, only on a TRUE reply, replaces the node's children
		 * with the clear's current entries. Callers must have set beClears on the clear before
		 * calling.
		 */
		private void updateClearNode(ClearTrapObject clear,
				DefaultMutableTreeNode node) {
			RmiResponse _result = RmiResponse.FALSE;
			try {
				_result = ClientProxy.getInstance().modifyClearNode(clear);
			} catch (Exception e) {
				_logger.error("modify clear node", e);
			}

			if (!_result.getValue().equals(Boolean.TRUE)) {
				_logger.error(_result.getErrorMessage());
				JOptionPane.showMessageDialog(ClearTrapTree.this, _result
						.getErrorMessage());
			} else {

				// Old children are removed and the node reloaded before re-inserting, so no stale
				// entry remains under it.
				node.removeAllChildren();
				clear.setName(clear.getName());
				clear.setBeClears(clear.getBeClears());
				_treeModel.reload(node);

				Object[] _beClears = clear.getBeClears();
				for (int i = 0; i < _beClears.length; i++) {
					ToBeClearedTrapObject _toBeCleared = (ToBeClearedTrapObject) _beClears[i];
					DefaultMutableTreeNode _beClearNode = new DefaultMutableTreeNode(
							_toBeCleared);
					_treeModel.insertNodeInto(_beClearNode, node, node
							.getChildCount());
				}
				clear.setBeClears(_beClears);

			}
		}

		/**
		 * Acts only while ClientProxy reports the current probe active; otherwise the request has
		 * no effect.
		 */
		public void deleteClear() {

			long id = ClientProxy.getInstance().getProbe().getId();

			if (ClientProxy.getInstance().isActive(id)) {

				TreePath _selectedPath = getSelectionPath();

				if (_selectedPath == null) {
					return;
				}
				DefaultMutableTreeNode _selectedNode = (DefaultMutableTreeNode) _selectedPath
						.getLastPathComponent();

				int _level = _selectedNode.getLevel();

				// Confirmation is asked for any selection, including the root, for which neither
				// branch acts.
				int selectedResult = JOptionPane.showConfirmDialog(this,
						NbBundle.getMessage(ClearTrapDialog.class,
								"MESSAGE_delete"), NbBundle.getMessage(
								ClearTrapDialog.class,
								"TITLE_clear_trap_dialog_delete"),
						JOptionPane.YES_NO_OPTION);

				if (selectedResult == JOptionPane.YES_OPTION) {
					if (_level == 1) {

						ClearTrapObject _clearTrap = (ClearTrapObject) _selectedNode
								.getUserObject();

						String _oid = _clearTrap.getOid();

						RmiResponse _result = RmiResponse.FALSE;
						try {
							_result = ClientProxy.getInstance().deleteClear(
									_oid);
						} catch (Exception e) {
							_logger.error("delete clear", e);
						}

						if (!_result.getValue().equals(Boolean.TRUE)) {
							_logger.error(_result.getErrorMessage());
							JOptionPane.showMessageDialog(ClearTrapTree.this,
									_result.getErrorMessage());
						} else {
							// Node and list entry are removed only after the server accepts the
							// deletion.
							_treeModel.removeNodeFromParent(_selectedNode);
							_clears.remove(_clearTrap);
						}
					}

					if (_level == 2) {
						DefaultMutableTreeNode _parentNode = (DefaultMutableTreeNode) _selectedNode
								.getParent();

						ClearTrapObject _clearTrap = (ClearTrapObject) _parentNode
								.getUserObject();

						ToBeClearedTrapObject _toBeClear = (ToBeClearedTrapObject) _selectedNode
								.getUserObject();

						Object[] _beClears = _clearTrap.getBeClears();

						// One shorter than the original. For example, three entries with the
						// middle one selected yield the first and third.
						Object[] _toBeClears = new Object[_beClears.length - 1];

						// copy every entry except the selected one
						int index = 0;
						for (int i = 0; i < _beClears.length; i++) {
							// The index guard stops writes past the end of the shorter array.
							if (index < _toBeClears.length) {
								if (_beClears[i] != _toBeClear) {
									_toBeClears[index++] = _beClears[i];
								}
							}

						}

						// The array is replaced before updateClearNode calls the server, which
						// then rebuilds the node's children from it.
						_clearTrap.setBeClears(_toBeClears);

						updateClearNode(_clearTrap, _parentNode);

					}
				}

			}

		}

		/**
		 * Each entry gets its parent clear's oid, so level-2 edits can name the clear.
		 */
		private void populateTree(DefaultMutableTreeNode root) {
			for (Iterator i = _clears.iterator(); i.hasNext();) {
				ClearTrapObject _clear = (ClearTrapObject) i.next();

				DefaultMutableTreeNode _parent = new DefaultMutableTreeNode(
						_clear);
				root.add(_parent);
				Object[] _beClears = _clear.getBeClears();
				for (int j = 0; j < _beClears.length; j++) {
					ToBeClearedTrapObject _to = (ToBeClearedTrapObject) _beClears[j];
					_to.setClearOid(_clear.getOid());
					DefaultMutableTreeNode _son = new DefaultMutableTreeNode(
							_to);
					_parent.add(_son);
				}
			}
		}
	}

	/**
	 * Runs only while the probe is active. It sends "Yes" or "No" plus the time, and sends "60"
	 * instead of the field when disabled.
	 */
	private void applyChanges() {
		long id = ClientProxy.getInstance().getProbe().getId();

		if (ClientProxy.getInstance().isActive(id)) {
			validateTime();
			if (_error) {
				return;
			} else {
				try {
					String _enable = _enabled.isSelected() ? "Yes" : "No";
					String _timeValue = _enabled.isSelected() ? _time.getText()
							: "60";

					RmiResponse _result = ClientProxy.getInstance().changeClear(
							_enable, _timeValue);

					if (!_result.getValue().equals(Boolean.TRUE)) {
						_logger.error(_result.getErrorMessage());
						// After a rejection the field falls back to "60", the same value sent when
						// disabled.
						_time.setText("60");
						JOptionPane.showMessageDialog(this, _result
								.getErrorMessage());
					} else {
						_apply.setEnabled(false);
					}
				} catch (Exception e) {
					_logger.error("", e);
				}
			}
		}
	}

	/**
	 * Opens the add dialog with the current rule list. When confirmed, it adds the clear on the
	 * server first; the tree and _clears change only on a TRUE reply.
	 */
	private void addClearFromDialog() {
		RmiResponse _result;
		try {
			ClearTrapDialog _dialog = new ClearTrapDialog(SwingUtil
					.getParentFrame(ClearTrapPanel.this), true,
					NbBundle.getMessage(ClearTrapPanel.class,
							"TITLE_clear_trap_dialog_add"), null, _clears);

			SwingUtil.centerOnFrame(SwingUtil
					.getParentFrame(ClearTrapPanel.this), _dialog);

			_dialog.setVisible(true);

			ClearTrapObject _clear;
			if (_dialog.isFlag()) {
				_clear = _dialog.getClear();
				_result = ClientProxy.getInstance().addClear(_clear);

				if (!_result.getValue().equals(Boolean.TRUE)) {
					_logger.error(_result.getErrorMessage());
					JOptionPane.showMessageDialog(this, _result
							.getErrorMessage());
				} else {
					_tree.addClear(_clear);
				}
			}

		} catch (Exception e) {
			_logger.error("", e);
		}
	}
}
