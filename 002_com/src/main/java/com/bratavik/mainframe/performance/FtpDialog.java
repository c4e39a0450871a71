/*
 * Specializes RemoteProtocolDialog for FTP. As the superclass lays out the query parameters, the
 * one named check_changes gets a combo box plus a saved-file path field and a check button, and
 * these are shown only when the combo's last item is selected. The saved path travels as one extra
 * value after the superclass's parameters: checkParameter appends it, and initParameterData reads
 * it back from the last position.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.MessageParser;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.nornero.performance.CommandVarProcessor;
import com.nornero.performance.QueryParameterElement;
import com.bratavik.common.performance.FtpHost;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.util.monitor.Snippet;

import java.awt.FlowLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FtpDialog extends RemoteProtocolDialog {
	private JButton _savedFileValidator;
	private JComboBox _changes;
	private JLabel _filePath;
	private JPanel _panel;
	private JTextField _saved;
	
	private ValidatorAction _action = new ValidatorAction();
	
	public FtpDialog(JDialog owner, String title, boolean model, long templateId) {
		super(owner, title, model, templateId);
	}
	
	@Override
	protected int getRemoteProtocol() {
		return FtpHost.FTP_ID;
	}
	
	/**
	 * The check_changes parameter is matched case-insensitively; the index passed in is returned
	 * unchanged.
	 */
	protected int appendParameterCompenent(DefaultFormBuilder builder, CellConstraints cc,
			QueryParameterElement parameter, int index) {
		String name = parameter.getName();
		String localeName = Snippet.getBundledString(name);
		JComponent component = getParameterComponent(parameter, localeName);
		if (name.equalsIgnoreCase("check_changes")) {
			appendSavedFileValidator(builder, component, localeName);
		} else {
			builder.append(localeName, component);
			builder.append(getLineEnd(parameter));			
		}
		
		return index;	
	}
	
	@Override
	protected void initParameterData(QueryParameter parameters) {
		super.initParameterData(parameters);
		
		// Only the last combo item uses a saved file, so only then is the trailing parameter
		// copied into the path field; caret 0 keeps the start of a long path visible.
		if (_changes.getSelectedIndex() == _changes.getModel().getSize() - 1) {
			_saved.setText(parameters.get(parameters.size() - 1).toString());
			_saved.setCaretPosition(0);
		}	
	}
	
	private void appendSavedFileValidator(DefaultFormBuilder builder, JComponent component, String localeName) {
		builder.append(localeName);
		
		_changes = (JComboBox) component;
		builder.append(_changes);
		
		_filePath = new JLabel(_bundle.getString("file_path"));
		builder.append(_filePath);
		
		_panel = new JPanel(new FlowLayout());
		
		_saved = new JTextField();
		_saved.setPreferredSize(DialogConstants.LONG_SIZE);
		_panel.add(_saved);		
		
		_savedFileValidator = new JButton(_bundle.getString("checkpath"));
		_savedFileValidator.setPreferredSize(DialogConstants.OPERATE_SIZE);
		_savedFileValidator.addActionListener(_action);
		_panel.add(_savedFileValidator);		
		
		builder.append(_panel);
		// The path row starts hidden until the last combo item is chosen.
		setVisibleChanges(false);
		
		_changes.addItemListener(new ChangesItem());
	}
	
	protected boolean checkParameter() {
		if (!super.checkParameter()) {
			// Clears any values the superclass may have collected before it failed, so a retry
			// starts from an empty list.
			_tmpParameters.clear();
			return false;
		}
		
		if (_changes.getSelectedIndex() == _changes.getModel().getSize() - 1 
				&& _saved.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, _bundle.getString("message_importsavedfile"));
			return false;
		}
		
		// Appended even when empty, which keeps the saved path in the last position where
		// initParameterData expects it.
		_tmpParameters.add(_saved.getText());
		return true;		
	}
	
	private class ChangesItem implements ItemListener {
		public void itemStateChanged(ItemEvent e) {			
			ItemSelectable item = e.getItemSelectable();
			// Reacts only to selections, not deselections, so each change toggles visibility once.
			if (e.getStateChange() == ItemEvent.SELECTED && item.equals(_changes)) {
				if (_changes.getSelectedIndex() == _changes.getModel().getSize() - 1) {
					setVisibleChanges(true);
				} else {
					setVisibleChanges(false);
				}
			}
		}		
	}
	
	private void setVisibleChanges(boolean isVisible) {
		_filePath.setVisible(isVisible);
		_panel.setVisible(isVisible);
		
		// Resizes the dialog to fit after the path row appears or disappears.
		setSize(getPreferredSize());	
	}
	
	private class ValidatorAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource().equals(_savedFileValidator)) {
				doSavedValidator();
			}	
		}	
	}
	
	private void doSavedValidator() {
		// Variables in the typed path are expanded with CommandVarProcessor's values before
		// checking whether the file exists on this machine.
		File file = new File(MessageParser.parseMessage(_saved.getText(), CommandVarProcessor.getVars()));
		if (file.exists()) {
			JOptionPane.showMessageDialog(this, _bundle.getString("message_comparedfileexist"));
		} else {
			JOptionPane.showMessageDialog(this, _bundle.getString("message_comparedfilenotexist"), "", JOptionPane.WARNING_MESSAGE);
		}				
	}	
}
