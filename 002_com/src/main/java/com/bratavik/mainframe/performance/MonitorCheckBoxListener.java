/*
 * Keeps one text field's enabled state in step with a MonitorCheckBox. On each action event from
 * such a box, the field is enabled exactly when the box is selected, and events from any other
 * source are ignored.
 */
package com.bratavik.mainframe.performance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

public class MonitorCheckBoxListener implements ActionListener {

	private JTextField _textField;
	
	public MonitorCheckBoxListener (JTextField component){
		this._textField = component;
	}
	
	public void actionPerformed(ActionEvent ev) {
		Object source = ev.getSource();
		
		if(source instanceof MonitorCheckBox){
			boolean checked = ((MonitorCheckBox)source).isSelected();
			_textField.setEnabled(checked);
		}
	}
	
	public void setTextFieldEnabled(boolean enabeld){
	      _textField.setEnabled(enabeld);
	}

}
