/*
 * Exposes a list of BasicInfo objects to a Swing table as two columns, name then value, with one
 * row per element. The list reference is kept as given, so later changes to that list appear on
 * the next read. getRow returns the whole object so SnmpInfoTable can reach its OID.
 */
package com.fenbetix.app.mibbrowser.device;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class BasicInfoTableModel extends AbstractTableModel
{

    private List _basicInfos;
    public BasicInfoTableModel(List basicInfos)
    {
        _basicInfos = basicInfos;
    }        
    
    public int getColumnCount()
    {
        return 2;
    }
    public int getRowCount()
    {
        return _basicInfos.size();
    }
    
    /**
     * Columns other than 0 and 1 yield null, and a row index outside the list makes List.get
     * throw.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        BasicInfo basicInfo = (BasicInfo)_basicInfos.get(rowIndex);
        switch(columnIndex)
        {
            case 0:
                return basicInfo.getName();
            case 1:
                return basicInfo.getValue();
        }
        return null;
    }
    
    public BasicInfo getRow(int rowIndex)
    {
        BasicInfo basicInfo = (BasicInfo)_basicInfos.get(rowIndex);
        return basicInfo;
    }

}
