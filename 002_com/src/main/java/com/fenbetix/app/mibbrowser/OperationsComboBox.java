/*
 * Combo box that can select an item quietly: after setSelectedItem(item, false) the next
 * getActionCommand returns NO_ACTION once and then goes back to normal.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.JComboBox;

class OperationsComboBox extends JComboBox {
	boolean _performAction = true;
	// Don't perform anything.
	public static final String NO_ACTION = "noAction";
	public void setSelectedItem(Object item, boolean performAction) {
		_performAction = performAction;
		setSelectedItem(item);
	}
	public String getActionCommand() {
		if(_performAction == false) {
			_performAction = true;
			return NO_ACTION;
		}
		else {
			return super.getActionCommand();
		}
	}
}
