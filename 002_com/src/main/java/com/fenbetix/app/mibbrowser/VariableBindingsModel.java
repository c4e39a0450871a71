/*
 * Read-only table model with three fixed columns, name, value and type, that starts with no rows;
 * every cell reports itself not editable.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.table.DefaultTableModel;

class VariableBindingsModel
    extends DefaultTableModel
{
	private static final String[] COLUMN_NAMES =
	        new String[]{"OID/Name", "Value", "Type"};
	
	public VariableBindingsModel()
	{
		super(0,3);
	}
    public String getColumnName(int column)
    {
        return COLUMN_NAMES[column];
    }
    
    public boolean isCellEditable(int row, int column)
    {
    	return false;
    }
}
