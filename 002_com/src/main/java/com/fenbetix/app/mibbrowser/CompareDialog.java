package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.EditableComboBox;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The "Compare Devices" dialog: two agents, an operation (get, get next, get subtree or walk) and
 * an OID; OK runs the operation on both agents and shows the values side by side.
 */
public class CompareDialog {
	private JDialog _dialog;
	private EditableComboBox _address1 = new EditableComboBox();
	private EditableComboBox _address2 = new EditableComboBox();
	private JComboBox _operation = new JComboBox(new String[] { MibComboBars.GET, MibComboBars.GETNEXT,
			MibComboBars.GETSUBTREE, MibComboBars.WALK });
	private JTextField _oid = new JTextField(30);

	/** Agent one is the browser's agent, agent two the one compared last, the OID the toolbar's. */
	public CompareDialog() {
		_dialog = new JDialog(AppContext.getFrame(), MibBrowserUtil.getString("Compare Devices"), true);
		JComboBox browserAgents = MibComboBars.getAddressCombo();
		for (int i = 0; browserAgents != null && i < browserAgents.getItemCount(); i++) {
			_address1.addItem(browserAgents.getItemAt(i));
			_address2.addItem(browserAgents.getItemAt(i));
		}
		if (browserAgents != null && browserAgents.getSelectedItem() != null)
			_address1.setSelectedItem(browserAgents.getSelectedItem());
		AgentProperties last = DeviceCompareOkListener.getLastDevice2();
		if (last != null)
			_address2.setSelectedItem(last);
		_oid.setText(MibComboBars.getOID());
		FormLayout layout = new FormLayout("right:pref, 3dlu, pref:grow", "p, 3dlu, p, 3dlu, p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.addLabel(MibBrowserUtil.getString("Agent 1:"), cc.xy(1, 1));
		builder.add(_address1, cc.xy(3, 1));
		builder.addLabel(MibBrowserUtil.getString("Agent 2:"), cc.xy(1, 3));
		builder.add(_address2, cc.xy(3, 3));
		builder.addLabel(MibBrowserUtil.getString("Operation:"), cc.xy(1, 5));
		builder.add(_operation, cc.xy(3, 5));
		builder.addLabel(MibBrowserUtil.getString("OID:"), cc.xy(1, 7));
		builder.add(_oid, cc.xy(3, 7));
		JButton ok = new JButton(MibBrowserUtil.getString("OK"));
		ok.addActionListener(new DeviceCompareOkListener(this));
		JButton cancel = new JButton(MibBrowserUtil.getString("Cancel"));
		cancel.addActionListener(new DeviceCompareCancelListener(this));
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		_dialog.getContentPane().add(builder.getPanel(), BorderLayout.CENTER);
		_dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		_dialog.getRootPane().setDefaultButton(ok);
		_dialog.addWindowListener(new CompareWindowListener(this));
		_dialog.pack();
	}

	public JDialog getDeviceCompareDialog() {
		return _dialog;
	}

	public JComboBox getAddress1Combo() {
		return _address1;
	}

	public JComboBox getAddress2Combo() {
		return _address2;
	}

	public String getOperation() {
		return (String) _operation.getSelectedItem();
	}

	/** The OID or object name typed. */
	public Object getOidCombo() {
		return _oid.getText().trim();
	}
}
