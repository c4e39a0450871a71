/*
 * Renders a table cell as a combo box showing the cell's value, drawn in the table's selection
 * colors or its normal colors.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ComboCellRenderer extends JComboBox
implements TableCellRenderer {
    public ComboCellRenderer(String[] items) {
        super(items);
        this.setSelectedIndex(0);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
    	// One instance paints every cell of its column, so both branches must set both colors;
    	// selected cells take the normal colors when BasePanel.isSuppressed() is true.
    	boolean isSuppressed = BasePanel.isSuppressed();
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
            if(isSuppressed){
            	setForeground(table.getForeground());
            	setBackground(table.getBackground());
            }
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }
        this.setSelectedItem(value);
        return this;
    }
}
