/*
 * Renders any table cell as an opaque, left-aligned label showing the value's toString text, using
 * the table's own background colours.
 */
package com.bratavik.mainframe.trapreceiver;

import com.bratavik.server.msp.Command;

import java.awt.Component;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CenterCellRenderer extends JLabel implements TableCellRenderer,
        Serializable {

    public CenterCellRenderer() {
        super();
        // JLabel is transparent by default, and without this the background set below would not be
        // painted.
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int rowIndex, int colIndex) {
        Command[] c = AlarmActionsDialog.getCommands();
        if (isSelected) {
            setBackground(table.getSelectionBackground());
            if(c!=null)setBackground(table.getBackground());
           
        } else {
            setBackground(table.getBackground());
        }
        // A null cell value throws NullPointerException here.
        setText(value.toString());
        setHorizontalAlignment(LEFT);
        return this;
    }
}
