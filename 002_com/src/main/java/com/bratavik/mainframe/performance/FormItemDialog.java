/*
 * Edits one name/value pair for its owning UrlItemDialog. When not adding, it preloads the owner's
 * selected item into the fields. On OK it validates the name and hands the name, the value and the
 * add flag back to the owner's operateFormItem, then closes.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FormItemDialog extends ConfirmDialog {
	private UrlItemDialog _owner;

	private JTextField _name;
	private JTextField _value;
	private String _checkedName;
	
	private boolean _isAdded;
	
	public FormItemDialog(JDialog owner, String title, boolean modal, boolean isAdded) {
		super(owner, title, modal);
		
		initFormItem(owner, isAdded);
		initComponents();
		initUserData();
	}
	
	private void initFormItem(JDialog owner, boolean isAdded) {
		// The owner must be a UrlItemDialog; any other JDialog makes this cast throw
		// ClassCastException.
		_owner = (UrlItemDialog) owner;
		_isAdded = isAdded;
	}
	
	private void initComponents() {
		Container contentPane = getContentPane();
		contentPane.add(getBodyPanel(), BorderLayout.CENTER);
		contentPane.add(getConfirmPanel(), BorderLayout.SOUTH);
		
		pack();
	}
	
	private JPanel getBodyPanel() {
        FormLayout layout = new FormLayout("p,3dlu,p:g",
        								"p,3dlu,p");		
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		
		builder.addLabel(DialogConstants.LABEL_NAME, cc.xy(1, 1));
		_name = new JTextField();
		_name.setPreferredSize(DialogConstants.LONG_SIZE);
		builder.add(_name, cc.xy(3, 1));
		
		builder.addLabel(DialogConstants.LABEL_VALUE, cc.xy(1, 3));
		_value = new JTextField();
		_value.setPreferredSize(DialogConstants.LONG_SIZE);
		builder.add(_value, cc.xy(3, 3));
		
		return builder.getPanel();		
	}
	
	private void initUserData() {
		if (!_isAdded) {
			// Index 0 of the owner's selection is the name and index 1 is the value.
			String[] selected = _owner.getSelectedFormItem();
			_name.setText(selected[0]);
			_value.setText(selected[1]);
		} 
	}
	
	protected void okDialog() {
		if (!checkFormItem()) {
			return;
		}
		
		// Only the name is validated; the value text is passed as typed, even when empty.
		_owner.operateFormItem(_checkedName, _value.getText(), _isAdded);
		dispose();			
	}
	
	private boolean checkFormItem() {
		Object name = SingletonValidator.checkAllDialog(this, DialogConstants.LABEL_NAME, _name.getText(), NonNullValidator.CLASS);
		if (name == null) {
			return false;
		} 
		
		// The object returned by the validator, not the raw text, is what gets passed to the
		// owner.
		_checkedName = (String) name;
		return true;		
	}		
}
