/*
 * Table cell editor that lets the user pick a cell value from a fixed list of strings shown in a
 * combo box.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

class ComboCellEditor extends DefaultCellEditor
{
	public ComboCellEditor(final String[] items )
	{
		super(new JComboBox(items) );
	}
}
