/*
 * Shows DeviceEntry rows in a three-column table of description, status and error count, with
 * headers localized through MibBrowserUtil. A null list is swapped for an empty ArrayList, so the
 * table reports zero rows instead of throwing. The owning DeviceInfoPanel is kept in a final
 * field.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.util.MibBrowserUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class DeviceInfoTableModel extends AbstractTableModel
{
    private String[] _columnNames = {MibBrowserUtil.getString("Descr"), MibBrowserUtil.getString("Status"), MibBrowserUtil.getString("Errors")};
    private List _deviceInfos;
    final DeviceInfoPanel _panel;
    
    public DeviceInfoTableModel(DeviceInfoPanel panel, List deviceInfos)
    {
        _panel = panel;
        this._deviceInfos=deviceInfos;
        
        // make it resilient to null
        if(deviceInfos==null) this._deviceInfos= new ArrayList();
    }
    public int getColumnCount()
    {
        return _columnNames.length;
    }
    public int getRowCount()
    {
        return _deviceInfos.size();
    }
    public String getColumnName(int columnIndex)
    {
        return _columnNames[columnIndex];
    }
    
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        DeviceEntry entry=null;
        // Every element must be a DeviceEntry, and an index outside the list makes List.get throw.
        entry=(DeviceEntry)_deviceInfos.get(rowIndex);
        switch(columnIndex)
        {
            case 0:
                return entry.getDescr();
            case 1:
                return entry.getStatus();
            case 2:
                // The int error count is boxed because getValueAt returns Object, so the cell
                // holds an Integer rather than text.
                return Integer.valueOf(entry.getErrors());
        }
        return null;
    }
}
