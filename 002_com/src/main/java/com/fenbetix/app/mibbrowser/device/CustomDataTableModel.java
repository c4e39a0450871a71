/*
 * Backs a Swing table of CustomData entries with three localized columns: name or OID, operation
 * and display name. addRow and delete change the shared list in place and then fire a full
 * data-changed event, so an attached table reloads every row. getCustomDatas returns that same
 * list object, so callers see every edit made through the model.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.util.MibBrowserUtil;

import java.util.List;

import javax.swing.table.AbstractTableModel;

class CustomDataTableModel extends AbstractTableModel
{
    /**
     * Header strings are looked up through MibBrowserUtil.getString when each model instance is
     * created.
     */
    private final String[] COLUMN_NAMES = {MibBrowserUtil.getString("Name/OID"), 
                                           MibBrowserUtil.getString("Operation"), 
                                           MibBrowserUtil.getString("DisplayName")};

    private List _customDatas;
    
    public CustomDataTableModel(List customDatas)
    {
        _customDatas = customDatas;
    }

    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    public int getRowCount()
    {
        return _customDatas.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Every list element must be a CustomData, or the cast throws ClassCastException.
        CustomData customData = (CustomData)_customDatas.get(rowIndex);
        switch(columnIndex)
        {
            case 0:
                 return customData.getName();
            case 1:
                 return customData.getOperation();
            case 2:
                return customData.getDisplayName();
        }
        return null;
    }

    public String getColumnName(int title)
    {
        return COLUMN_NAMES[title];
    }
    
    public void addRow(CustomData customData)
    {
        _customDatas.add(customData);
        this.fireTableDataChanged();
    }
    
    public CustomData getCustomData(int rowIndex)
    {
        return (CustomData)_customDatas.get(rowIndex);
    }
    
    /**
     * Removes by position. An index outside the list makes List.remove throw before any event is
     * fired.
     */
    public void delete(int rowIndex)
    {
        _customDatas.remove(rowIndex);
        this.fireTableDataChanged();
    }
    
    public List getCustomDatas()
    {
        return _customDatas;
    }
}
