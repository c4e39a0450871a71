/*
 * Table cell renderer that hides a value by showing one asterisk for each character of its string
 * form, while keeping the table's normal and selection colours.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a cell value as a row of asterisks of the same length.
 *
 */
class MaskedCellRenderer extends JLabel implements TableCellRenderer
{
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // value must not be null, since toString is called on it; "secret" renders as "******" and
        // an empty string as an empty cell.
        char[] replacement = new char[value.toString().length()];
        for (int i = 0; i < replacement.length; ) {
            replacement[i++] = '*';
        }
        setText(new String(replacement));
        // JLabel is not opaque by default, so without this the selection background would not be
        // painted.
        setOpaque(true);
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
            return this;
        }
        setForeground(table.getForeground());
        setBackground(table.getBackground());
        return this;
    }
}
