package com.bratavik.mainframe.performance;

import javax.swing.table.DefaultTableModel;

/**
 * Table model whose cells cannot be edited. A column's class is the class of its value in the
 * first row, so sorters pick the comparator set for that cell type.
 */
public class ReadOnlyTableModel extends DefaultTableModel {

    public ReadOnlyTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public Class getColumnClass(int column) {
        Object value = getRowCount() > 0 ? getValueAt(0, column) : null;
        return value != null ? value.getClass() : Object.class;
    }
}
