/*
 * Presents InterfaceInfo entries in three localized columns: interface index, IP address and MAC
 * address, taken from getIfIndex, getIPAddress and getPhyAddress. A null list is replaced by an
 * empty ArrayList, so getRowCount returns 0 instead of throwing. The owning InterfaceInfoPanel is
 * kept in a final field.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.util.MibBrowserUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class InterfaceInfoTableModel extends AbstractTableModel
{
    private String[] _columnNames = {MibBrowserUtil.getString("ifIndex"), MibBrowserUtil.getString("IP Address"), MibBrowserUtil.getString("MAC Address")};
    private List _interfaceInfos;
    final InterfaceInfoPanel _panel;
    
    public InterfaceInfoTableModel(InterfaceInfoPanel panel, List interfaceInfos)
    {
        _panel = panel;
        this._interfaceInfos=interfaceInfos;
        
        // make it resilient to null
        if(interfaceInfos==null) this._interfaceInfos= new ArrayList();
    }
    public int getColumnCount()
    {
        return _columnNames.length;
    }
    public int getRowCount()
    {
        return _interfaceInfos.size();
    }
    public String getColumnName(int columnIndex)
    {
        return _columnNames[columnIndex];
    }
    
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Every element must be an InterfaceInfo or the cast throws. Column indexes above 2 fall
        // through to the final null.
        InterfaceInfo info=(InterfaceInfo)_interfaceInfos.get(rowIndex);
        switch(columnIndex)
        {
            case 0:
                return info.getIfIndex();
            case 1:
                return info.getIPAddress();
            case 2:
                return info.getPhyAddress();
        }
        return null;
    }
}
