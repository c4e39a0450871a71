package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.trapreceiver.ITrapConstants;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the text cells of the trap table. The row is tinted with the colour of its severity
 * (column 2) until it is cleared (column 1), as BooleanRenderer does for the check boxes, and the
 * severity column shows the severity's name.
 */
public class SeverityCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        int severity = (Integer) table.getValueAt(row, 2);
        if (value instanceof Integer) {
            value = ITrapConstants.SEVERITY_STRINGS[(Integer) value];
        }
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!isSelected) {
            boolean cleared = Boolean.TRUE.equals(table.getValueAt(row, 1));
            setBackground(ITrapConstants.SEVERITY_COLORS[cleared ? 0 : severity]);
            setForeground(table.getForeground());
        }
        return this;
    }
}
