package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.GenericTrapTypes;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.belvario.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * The trap sender: a v1, v2c or v3 trap with its destination, enterprise or trap OID, generic and
 * specific numbers and variable bindings. Traps can be saved by name and loaded from the Saved
 * Traps menu.
 */
public class TrapSenderPanel extends JPanel {
	public static JDialog _trapSenderDlg;
	static String _trapType = TrapEntry.TYPES[0];
	static int _generic;

	JComboBox _typeBox = new JComboBox(TrapEntry.TYPES);
	JTextField _host = new JTextField("127.0.0.1");
	JTextField _port = new JTextField("162");
	JTextField _community = new JTextField("public");
	JButton _v3Button = new JButton(MibBrowserUtil.getString("SNMPv3 Settings..."));
	JTextField _enterpriseText = new JTextField(".1.3.6.1.4.1");
	JComboBox _genericBox = new JComboBox(GenericTrapTypes.GENERIC_STRINGS);
	JLabel _specificLabel = new JLabel(MibBrowserUtil.getString("Specific"));
	JTextField _specificText = new JTextField("0");
	VariableBindingsModel _model = new VariableBindingsModel();
	JTable _vbTable = new JTable(_model);
	JMenu _menu = new JMenu(MibBrowserUtil.getString("Saved Traps"));
	SnmpV3Params _snmpV3TrapProperties;
	String _name = "";

	public TrapSenderPanel() {
		super(new BorderLayout());
		JPanel form = new JPanel(new GridLayout(0, 2, 5, 5));
		addRow(form, "Trap Type", _typeBox);
		addRow(form, "Host", _host);
		addRow(form, "Port", _port);
		addRow(form, "Community", _community);
		addRow(form, "SNMPv3", _v3Button);
		addRow(form, "Enterprise / Trap OID", _enterpriseText);
		addRow(form, "Generic", _genericBox);
		form.add(_specificLabel);
		form.add(_specificText);
		_typeBox.addActionListener(new TypeListener(this));
		_genericBox.addActionListener(new TrapTypeListener(this));
		_v3Button.addActionListener(new EditTrapPropertiesListener(this));

		JPanel vbPanel = new JPanel(new BorderLayout());
		_vbTable.setPreferredScrollableViewportSize(new Dimension(500, 120));
		vbPanel.add(new JScrollPane(_vbTable), BorderLayout.CENTER);
		JPanel vbButtons = new JPanel();
		addButton(vbButtons, "Add", new AddVarBindingListener(this));
		addButton(vbButtons, "Edit", new EditVarBindingListener(this));
		addButton(vbButtons, "Remove", new RemoveSelectedRowsListener(this));
		addButton(vbButtons, "Suffix", new AddSuffixListener2(this));
		vbPanel.add(vbButtons, BorderLayout.SOUTH);

		add(form, BorderLayout.NORTH);
		add(vbPanel, BorderLayout.CENTER);
		add(buildButtonPanel(), BorderLayout.SOUTH);
		_typeBox.setSelectedItem(_trapType);
		new TypeListener(this).actionPerformed(null);
		populateMenu();
	}

	/** Starts from a trap of the MIB tree: its enterprise and numbers, and its objects to fill in. */
	public TrapSenderPanel(MibNode node) {
		this();
		if (node instanceof TrapNode) {
			TrapNode trap = (TrapNode) node;
			_typeBox.setSelectedItem(TrapEntry.TYPES[0]);
			_enterpriseText.setText(trap.getEnterprise());
			_genericBox.setSelectedIndex(trap.getGeneric());
			_specificText.setText(String.valueOf(trap.getSpecific()));
		} else if (node != null) {
			_typeBox.setSelectedItem(TrapEntry.TYPES[1]);
			_genericBox.setSelectedIndex(6);
			_enterpriseText.setText(node.getOID().toString());
		}
		String[] objects = node == null ? null : node.getObjects();
		for (int i = 0; objects != null && i < objects.length; i++)
			_model.addRow(new Object[] { objects[i], "", new ValueEditPanel(new OidTypePair(objects[i], "")).getType() });
	}

	private static void addRow(JPanel form, String label, java.awt.Component c) {
		form.add(new JLabel(MibBrowserUtil.getString(label)));
		form.add(c);
	}

	private static void addButton(JPanel panel, String text, ActionListener l) {
		JButton b = new JButton(MibBrowserUtil.getString(text));
		b.addActionListener(l);
		panel.add(b);
	}

	protected JPanel buildButtonPanel() {
		JPanel p = new JPanel();
		addButton(p, "Send", new SendTrapListener(this));
		addButton(p, "Save", new SaveTrapListener(this));
		addButton(p, "Close", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new TrapSenderCloseListener(TrapSenderPanel.this).windowClosing(null);
			}
		});
		return p;
	}

	/** The trap as entered. */
	public TrapEntry getTrapData() {
		List vbs = new ArrayList();
		for (int i = 0; i < _model.getRowCount(); i++)
			vbs.add(new String[] { String.valueOf(_model.getValueAt(i, 0)), String.valueOf(_model.getValueAt(i, 1)),
					String.valueOf(_model.getValueAt(i, 2)) });
		return new TrapEntry(_name, String.valueOf(_typeBox.getSelectedItem()), _host.getText().trim(),
				Integer.parseInt(_port.getText().trim()), _community.getText().trim(), _enterpriseText.getText().trim(),
				_genericBox.getSelectedIndex(), Integer.parseInt(_specificText.getText().trim()), vbs,
				_snmpV3TrapProperties);
	}

	void loadEntry(TrapEntry entry) {
		_name = entry.getName();
		_typeBox.setSelectedItem(entry.getType());
		_host.setText(entry.getHost());
		_port.setText(String.valueOf(entry.getPort()));
		_community.setText(entry.getCommunity());
		_genericBox.setSelectedIndex(entry.getGeneric());
		_enterpriseText.setText(entry.getEnterprise());
		_specificText.setText(String.valueOf(entry.getSpecific()));
		_snmpV3TrapProperties = entry.getV3Params();
		_model.setRowCount(0);
		for (int i = 0; i < entry.getVarBinds().size(); i++)
			_model.addRow((String[]) entry.getVarBinds().get(i));
	}

	void sendTrap() {
		try {
			getTrapData().send();
			AppContext.setStatusMessage(MibBrowserUtil.getString("Trap sent."));
		} catch (Exception e) {
			Log.error(e);
			JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("Trap couldn't be sent: ") + e.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Saves the trap under a name; a saved trap of the same name is replaced. */
	void saveTrap() {
		String name = JOptionPane.showInputDialog(this, MibBrowserUtil.getString("Trap name:"), _name);
		if (name == null || name.trim().length() == 0)
			return;
		TrapEntry entry;
		try {
			entry = getTrapData();
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("Invalid number."), "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		_name = name.trim();
		entry.setName(_name);
		List traps = new ArrayList();
		TrapEntry[] saved = TrapStore.getInstance().getTraps();
		for (int i = 0; i < saved.length; i++) {
			if (!_name.equals(saved[i].getName()))
				traps.add(saved[i]);
		}
		traps.add(entry);
		TrapStore.getInstance().save((TrapEntry[]) traps.toArray(new TrapEntry[traps.size()]));
		_menu.removeAll();
		populateMenu();
	}

	/** The saved traps, each loading itself when chosen, and the item that removes saved traps. */
	void populateMenu() {
		TrapEntry[] traps = TrapStore.getInstance().getTraps();
		for (int i = 0; i < traps.length; i++) {
			JMenuItem item = _menu.add(traps[i].getName());
			item.addActionListener(new LoadTrapListener(this, traps[i]));
		}
		if (traps.length > 0)
			_menu.addSeparator();
		JMenuItem remove = BrowserMenus.createMenuItem(_menu, "Remove Saved Traps...");
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showRemoveDialog();
			}
		});
	}

	void showRemoveDialog() {
		JDialog dialog = new JDialog(_trapSenderDlg, MibBrowserUtil.getString("Remove Saved Traps"), true);
		JList files = new JList(TrapStore.getInstance().getTraps());
		dialog.getContentPane().add(new JScrollPane(files), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		addButton(buttons, "Remove", new RemoveTrapsListener(this, files, dialog));
		addButton(buttons, "Close", new DisposeDialogListener(this, dialog));
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.setSize(300, 300);
		SwingUtils.centerOnFrame(AppContext.getFrame(), dialog);
		dialog.setVisible(true);
	}

	public void showTrapSender() {
		showTrapSender(false, null);
	}

	/** Shows the panel in the trap sender window, starting from entry when it is given. */
	public void showTrapSender(boolean modal, TrapEntry entry) {
		if (entry != null)
			loadEntry(entry);
		if (_trapSenderDlg != null)
			_trapSenderDlg.dispose();
		_trapSenderDlg = new JDialog(AppContext.getFrame(), MibBrowserUtil.getString("Trap Sender"), modal);
		JMenuBar bar = new JMenuBar();
		bar.add(_menu);
		_trapSenderDlg.setJMenuBar(bar);
		_trapSenderDlg.setContentPane(this);
		_trapSenderDlg.addWindowListener(new TrapSenderCloseListener(this));
		_trapSenderDlg.pack();
		SwingUtils.centerOnFrame(AppContext.getFrame(), _trapSenderDlg);
		_trapSenderDlg.setVisible(true);
	}

	/** The trap type: v3 settings only for v3, and the fields the type uses. */
	static class TypeListener implements ActionListener {
		final TrapSenderPanel panel;

		TypeListener(TrapSenderPanel panel) {
			this.panel = panel;
		}

		public void actionPerformed(ActionEvent e) {
			_trapType = String.valueOf(panel._typeBox.getSelectedItem());
			panel._v3Button.setEnabled(TrapEntry.TYPES[2].equals(_trapType));
			new TrapTypeListener(panel).actionPerformed(e);
		}
	}

	static class LoadTrapListener implements ActionListener {
		final TrapSenderPanel panel;
		final TrapEntry entry;

		LoadTrapListener(TrapSenderPanel panel, TrapEntry entry) {
			this.panel = panel;
			this.entry = entry;
		}

		public void actionPerformed(ActionEvent e) {
			panel.loadEntry(entry);
		}
	}
}
