/*
 * Feeds WatchChartPanel's CSV export from the table of a DiscoveryPane. Headers come from the
 * table's column names, while the row count and cell values come from its model. The model is cast
 * to DefaultTableModel and read afresh on every call.
 */
package com.fenbetix.app.mibbrowser;

import com.belvario.BaseTable;

import javax.swing.table.DefaultTableModel;

class TableModelCsvExport extends WatchChartPanel
{

    protected String[] getHeaders()
    {
        BaseTable table = pane._table;
        // The cast throws ClassCastException if the table's model is not a DefaultTableModel.
        DefaultTableModel model = (DefaultTableModel)table.getModel();
        
        boolean suppressCheckedExceptions = BasePanel.isSuppressed();
        int columnCount = model.getColumnCount();
        String headers[] = new String[columnCount];
        for(int i = 0; i < columnCount; i++)
        {
            if(suppressCheckedExceptions)
                return headers;
            String head = table.getColumnName(i);
            headers[i] = head;
            if(suppressCheckedExceptions)
                break;
        }

        return headers;
    }

    protected int getRowCount()
    {
        BaseTable table = pane._table;
        DefaultTableModel model = (DefaultTableModel)table.getModel();
        int rownum = model.getRowCount();
        return rownum;
    }

    protected String[] getRowValues(int row)
    {
        
        boolean suppressCheckedExceptions = BasePanel.isSuppressed();
        BaseTable table = pane._table;
        DefaultTableModel model = (DefaultTableModel)table.getModel();
        int columnCount = model.getColumnCount();
        String lineValue[] = new String[columnCount];
        int i = 0;
        do
        {
            if(i >= columnCount)
                break;
            Object value = model.getValueAt(row, i);
            // Null cells become empty strings, so each filled slot holds text, unlike
            // ModelCsvExport, which leaves null slots.
            if(value == null)
                value = "";
            String lineVal = value.toString();
            lineValue[i] = lineVal;
            i++;
            if(suppressCheckedExceptions)
                break;
        } while(true);
        return lineValue;
    }

    /**
     * Only the pane is kept, so each export reads the table as it stands at write time.
     */
    TableModelCsvExport(DiscoveryPane pane1)
    {
        pane = pane1;
    }

    final DiscoveryPane pane;
}
