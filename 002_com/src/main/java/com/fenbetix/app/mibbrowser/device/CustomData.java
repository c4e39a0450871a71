/*
 * Adds an operation and a display name to BasicInfo's name, OID and value. CustomDataTableModel
 * shows the inherited name beside these two fields.
 */
package com.fenbetix.app.mibbrowser.device;

public class CustomData extends BasicInfo
{
	private String _operation;
	private String _displayName; 
	
    public void setOperation(String operation)
    {
        this._operation = operation;
    }
    
    public String getOperation()
    {
        return _operation;
    }
    
    public void setDisplayName(String displayName)
    {
        this._displayName = displayName;
    }
    
    public String getDisplayName()
    {
        return _displayName;
    }

}
