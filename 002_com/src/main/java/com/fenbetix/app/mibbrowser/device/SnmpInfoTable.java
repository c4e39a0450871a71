/*
 * A JTable whose cells are never editable and whose tooltip shows the text of the cell under the
 * mouse. When the model is a BasicInfoTableModel and the pointer is in the first column, the
 * tooltip shows that row's OID instead. It falls back to the cell text when the OID is null.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.util.TableSorter;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class SnmpInfoTable extends JTable
{    
    public SnmpInfoTable(TableSorter sorter)
    {
        super(sorter);
    }
    
    public SnmpInfoTable(int rows, int columns)
    {
        super(rows, columns);
    }
    
    public SnmpInfoTable()
    {
        super();
    }
    
    /**
     * Any exception raised while finding the cell is caught, and the tip stays null so no tooltip
     * appears. Examples are a point outside every row, which gives index -1, or a null cell value.
     */
    public String getToolTipText(MouseEvent e) 
    {
        String tip = null;
        try 
        {
            Point p = e.getPoint();
            int rowIndex = rowAtPoint(p);
            int colIndex = columnAtPoint(p);
            TableModel model = getModel();
            // getModel returns the model passed to the constructor, so the OID branch only runs
            // when that model is a BasicInfoTableModel itself.
            if(model instanceof BasicInfoTableModel)
            {
                if(colIndex == 0)
                {
                    BasicInfoTableModel basicInfoTableModel = (BasicInfoTableModel)model;
                    BasicInfo basicInfo = basicInfoTableModel.getRow(rowIndex);
                    SnmpOID oid = basicInfo.getOid();
                    if(oid != null)
                    {
                        return oid.toString();
                    }
                }
            }
            tip = model.getValueAt(rowIndex, colIndex).toString();
        } 
        catch (Exception me) 
        {
            // no tooltip when the cell or its value is unavailable
        }
        return tip;
    }
    
    /**
     * Returns false for every cell, so no editor ever opens.
     */
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
}
