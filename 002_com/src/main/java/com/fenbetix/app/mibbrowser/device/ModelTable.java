/*
 * A TableSorter whose wrapped model is set once through setTableModel when it is constructed.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.util.TableSorter;

import javax.swing.table.AbstractTableModel;

public class ModelTable extends TableSorter
{    
    public ModelTable(AbstractTableModel model)
    {
        setTableModel(model);
    }

}
