/*
 * Checkbox menu item that carries an int array of IDs, returned unchanged by getIDs.
 */
package com.bratavik.mainframe.performance;

import javax.swing.JCheckBoxMenuItem;

class CheckMenuItem extends JCheckBoxMenuItem {

	int[] _id;

	public CheckMenuItem(String name, int[] id) {
		super(name);
		_id = id;
	}

	public int[] getIDs() {
		return _id;
	}
}
