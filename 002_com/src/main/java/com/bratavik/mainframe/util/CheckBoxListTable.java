package com.bratavik.mainframe.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A table listing items, each with a check box; the checked items are the selections.
 */
public class CheckBoxListTable extends JTable {

    public CheckBoxListTable(List items) {
        DefaultTableModel model = new DefaultTableModel(new Object[]{"", ""}, 0) {
            @Override
            public Class getColumnClass(int column) {
                return column == 0 ? Boolean.class : Object.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return column == 0 && CheckBoxListTable.this.isEnabled();
            }
        };
        for (Object item : items) {
            model.addRow(new Object[]{Boolean.FALSE, item});
        }
        setModel(model);
        setTableHeader(null);
        getColumnModel().getColumn(0).setMaxWidth(30);
    }

    /**
     * Checks exactly the given items; a null list clears all.
     */
    public void setSelections(List selections) {
        for (int row = 0; row < getRowCount(); row++) {
            boolean selected = selections != null && selections.contains(getModel().getValueAt(row, 1));
            getModel().setValueAt(Boolean.valueOf(selected), row, 0);
        }
    }

    public List getSelections() {
        List selections = new ArrayList();
        for (int row = 0; row < getRowCount(); row++) {
            if (Boolean.TRUE.equals(getModel().getValueAt(row, 0))) {
                selections.add(getModel().getValueAt(row, 1));
            }
        }
        return selections;
    }
}
