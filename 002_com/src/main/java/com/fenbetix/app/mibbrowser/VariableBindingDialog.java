package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Adds a variable binding (OID or object name, value, type) to the trap sender's table, or edits
 * the given row.
 */
class VariableBindingDialog extends JDialog implements ActionListener {
	final VariableBindingsModel _model;
	final int _row;
	final ValueEditPanel _editor;
	final JButton _ok = new JButton(MibBrowserUtil.getString("Ok"));

	VariableBindingDialog(Frame frame, boolean modal, VariableBindingsModel model) {
		this(frame, modal, model, new Object[] { "", "", null }, -1);
	}

	VariableBindingDialog(Frame frame, boolean modal, VariableBindingsModel model, Object[] values, int row) {
		super(frame, MibBrowserUtil.getString(row < 0 ? "Add Variable Binding" : "Edit Variable Binding"), modal);
		_model = model;
		_row = row;
		_editor = new ValueEditPanel(new OidTypePair(String.valueOf(values[0]), ""));
		_editor.setType(values[2] == null ? null : values[2].toString());
		getContentPane().add(_editor.createPane(null, true, String.valueOf(values[1])), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		JButton cancel = new JButton(MibBrowserUtil.getString("Cancel"));
		buttons.add(_ok);
		buttons.add(cancel);
		_ok.addActionListener(this);
		cancel.addActionListener(this);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(_ok);
		pack();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == _ok) {
			try {
				TrapEntry.toVarBind(_editor.getOid(), _editor.getValue(), _editor.getType());
			} catch (RuntimeException ex) {
				JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("Invalid value.") + "\n" + ex.getMessage(),
						"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			Object[] row = { _editor.getOid(), _editor.getValue(), _editor.getType() };
			if (_row < 0) {
				_model.addRow(row);
			} else {
				for (int i = 0; i < row.length; i++)
					_model.setValueAt(row[i], _row, i);
			}
		}
		dispose();
	}
}
