package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jfree.ui.tabbedui.VerticalLayout;

/**
 * Asks for the values of an SNMP SET: one row (ValueEditPanel) with type and value for each OID.
 */
public class OkCancelDialog extends JDialog {
	boolean _isOk;
	protected ArrayList _setOIDs = new ArrayList();
	public JTextField _ipField = new JTextField(20);

	/** With no pairs the dialog has one empty row whose OID can be typed. */
	public OkCancelDialog(Frame frame, boolean modal, OidTypePair[] pairs) {
		super(frame, MibBrowserUtil.getString("SNMP SET"), modal);
		boolean editableOid = pairs == null;
		if (pairs == null)
			pairs = new OidTypePair[] { new OidTypePair("", "") };
		JPanel rows = new JPanel(new VerticalLayout());
		for (int i = 0; i < pairs.length; i++) {
			ValueEditPanel panel = new ValueEditPanel(pairs[i]);
			_setOIDs.add(panel);
			rows.add(panel.createPane(pairs[i].toString(), editableOid, null));
		}
		JPanel content = new JPanel(new BorderLayout());
		JComponent mode = createModePanel();
		if (mode != null)
			content.add(mode, BorderLayout.NORTH);
		content.add(new JScrollPane(rows), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		JButton ok = new JButton(MibBrowserUtil.getString("Ok"));
		ok.addActionListener(new OkButtonListener(this));
		JButton cancel = new JButton(MibBrowserUtil.getString("Cancel"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttons.add(ok);
		buttons.add(cancel);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(ok);
		pack();
	}

	/** Controls shown above the value rows; none by default. */
	protected JComponent createModePanel() {
		return null;
	}

	public boolean isOk() {
		return _isOk;
	}

	/** Every row needs an OID the loaded MIBs know (or a numeric one) and a value of its type. */
	boolean validateInput() {
		try {
			for (int i = 0; i < _setOIDs.size(); i++) {
				ValueEditPanel panel = (ValueEditPanel) _setOIDs.get(i);
				if (panel.getValue().trim().length() == 0) {
					JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("Value cannot be empty."), "Error",
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
				panel.getVarBind(null);
			}
			return true;
		} catch (RuntimeException e) {
			JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("Invalid value.") + "\n" + e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/** The variable bindings entered; null if one cannot be made. */
	public SnmpVarBind[] getVarBinds() {
		return getVarBinds(_setOIDs, false, null);
	}

	/**
	 * The variable bindings of the given ValueEditPanels, their OIDs extended by suffix. With
	 * skipEmpty, rows without a value are left out. Returns null if a row cannot be converted.
	 */
	public static SnmpVarBind[] getVarBinds(ArrayList panels, boolean skipEmpty, String suffix) {
		ArrayList vbs = new ArrayList();
		try {
			for (int i = 0; i < panels.size(); i++) {
				SnmpVarBind vb = ((ValueEditPanel) panels.get(i)).getVarBind(suffix);
				if (vb == null && !skipEmpty)
					return null;
				if (vb != null)
					vbs.add(vb);
			}
		} catch (RuntimeException e) {
			Log.error(e);
			return null;
		}
		return (SnmpVarBind[]) vbs.toArray(new SnmpVarBind[vbs.size()]);
	}

	/** Makes a value from its SMI type tag and its text, as stored with received traps. */
	public static SnmpDataType translate(int type, String value) {
		return ValueEditPanel.toValue(ValueEditPanel.typeName(type), value == null ? "" : value);
	}
}
