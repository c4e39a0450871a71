/*
 * Protocol dialog that changes how three named parameters are laid out in its form. The directory
 * parameter gets a text field plus a button that checks whether the entered path, after variable
 * substitution, is an existing directory. The check_dir_changes combo box controls whether the
 * check_metrics label and combo box are visible. They start hidden and appear when any entry but
 * the first is selected. Every other parameter is appended as label, component and line end.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.MessageParser;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.nornero.performance.CommandVarProcessor;
import com.nornero.performance.DefaultProtocolDialog;
import com.nornero.performance.QueryParameterElement;
import com.bratavik.common.util.monitor.Snippet;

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
import javax.swing.JTextField;

public class DirectoryDialog extends DefaultProtocolDialog {
	private JTextField _dirComponent;
	private JButton _validator;
	private JLabel _checkMetricsLabel;
	private JComboBox _checkChangesBox, _checkMetricsBox;

	public DirectoryDialog(JDialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	/**
	 * Called once per parameter while the form is built; names are matched case-insensitively and
	 * cellIndex is returned unchanged.
	 */
	@Override
	protected int appendParameterCompenent(DefaultFormBuilder defaultFormBuilder,
			CellConstraints cc, QueryParameterElement parameter, int cellIndex) {
		String name = parameter.getName();
		String i18n = Snippet.getBundledString(name);
		JComponent c = getParameterComponent(parameter, i18n);
		if (name.equalsIgnoreCase("directory"))
			appendValidator(defaultFormBuilder, c, i18n);
		else {
			JLabel label = new JLabel(i18n);
			if (name.equalsIgnoreCase("check_dir_changes")) {
				// The component for these names is assumed to be a JComboBox; any other type
				// throws ClassCastException.
				_checkChangesBox = (JComboBox)c;
				_checkChangesBox.addItemListener(new CheckChangesItem());
			}else if(name.equalsIgnoreCase("check_metrics")){
				_checkMetricsLabel = label;
				_checkMetricsBox = (JComboBox)c;
				// Hidden as soon as the fields are stored, so check_metrics stays invisible until
				// the user picks a non-first entry in check_dir_changes.
				setVisibleChanges(false);
			}
			defaultFormBuilder.append(label);
			defaultFormBuilder.append(c);
			defaultFormBuilder.append(getLineEnd(parameter));
		}
		return cellIndex;
	}
	
	private void appendValidator(DefaultFormBuilder defaultFormBuilder, JComponent c, String i18n){
		_dirComponent = (JTextField)c;
		defaultFormBuilder.append(i18n);
		defaultFormBuilder.append(_dirComponent);
		_validator = new JButton(_bundle.getString("checkpath"));
		_validator.setPreferredSize(DialogConstants.OPERATE_SIZE);
		_validator.addActionListener(new BrowseAction());
		defaultFormBuilder.append(_validator);
	}
	
	private class BrowseAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource().equals(_validator)) {
				validatePath();
			}
		}
	}
	
	private void validatePath(){
		// Command variables in the text are expanded before the check, so the resolved path is
		// tested. A regular file and a missing path both get the warning.
		File f = new File(MessageParser.parseMessage(_dirComponent.getText(), CommandVarProcessor.getVars()));
		if (f.isDirectory()) {
			JOptionPane.showMessageDialog(this, _bundle.getString("message_filedirexist"));
		}else{
			JOptionPane.showMessageDialog(this, _bundle.getString("message_filedirnotexist"), "",
					JOptionPane.WARNING_MESSAGE);
		}
	}
	
	private class CheckChangesItem implements ItemListener{
		public void itemStateChanged(ItemEvent e) {
			ItemSelectable selectable = e.getItemSelectable();
			// Each selection change fires a DESELECTED and a SELECTED event, so acting only on
			// SELECTED handles it once. Index 0 hides the metrics fields; index 1, for example,
			// shows them.
			if(e.getStateChange() == ItemEvent.SELECTED){
				if(selectable.equals(_checkChangesBox)){
					int selectIndex = _checkChangesBox.getSelectedIndex();
					setVisibleChanges(selectIndex != 0);
				}
			}
		}
		
	}
	
	private void setVisibleChanges(boolean visible){
		_checkMetricsLabel.setVisible(visible);
		_checkMetricsBox.setVisible(visible);
	}
	
}
