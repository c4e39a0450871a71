/*
 * Turns ProcessInfo entries into six table columns: index, name, type, status, CPU time and memory
 * in bytes. Unlike the other models in this package, the headers are fixed English strings rather
 * than MibBrowserUtil lookups. The index, CPU and memory cells are returned as Integer objects
 * when they have values. A null list is replaced with an empty one.
 */
package com.fenbetix.app.mibbrowser.device;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ProcessInfoTableModel extends AbstractTableModel
{
    private String[] _columnNames = {"Index", "Name", "Type", "Status", "CPU Time", "Memory( byte )"};
    private List _processInfos;
    final ProcessInfoPanel _panel;
    
    public ProcessInfoTableModel(ProcessInfoPanel panel, List processInfos)
    {
        _panel = panel;
        this._processInfos = processInfos;
        
        // make it resilient to null
        if(processInfos == null) 
        {
            this._processInfos = new ArrayList();
        }
    }
    
    public int getColumnCount()
    {
        return _columnNames.length;
    }
    
    public String getColumnName(int index)
    {
        return _columnNames[index];
    }
    
    public int getRowCount()
    {
        return _processInfos.size();
    }
    
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Every element must be a ProcessInfo, or the cast throws ClassCastException.
        ProcessInfo info = (ProcessInfo)_processInfos.get(rowIndex);
        switch(columnIndex)
        {
            case 0:
                return Integer.valueOf(info.getIndex());
                
            case 1:
                return info.getName();
            
            case 2:
                return info.getType();
                
            case 3:
                return info.getStatus();
                
            case 4:
                // CPU time arrives as text. An empty string gives an empty cell; otherwise it is
                // parsed, so "1250" becomes Integer 1250. Text that is not a whole number makes
                // Integer.valueOf throw NumberFormatException.
                String perfCPU = info.getPerfCPU();

                if (!perfCPU.equals(""))
                {
                    return Integer.valueOf(perfCPU);
                }
                
                return "";
                
            case 5:
                // Memory follows the same rule, so the byte count must fit in an int to be parsed.
                String perfMem = info.getPerfMem();
                
                if (!perfMem.equals(""))
                {
                    return Integer.valueOf(perfMem);                    
                }
                
                return "";                   
        }
        
        return null;
    }
}
