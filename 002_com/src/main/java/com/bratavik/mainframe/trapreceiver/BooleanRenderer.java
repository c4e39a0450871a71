/*
 * Draws a boolean table cell as a centered check box whose background reflects the row's state.
 * While the flag in column 1 is false, the severity in column 2 picks a colour from
 * ITrapConstants.SEVERITY_COLORS; otherwise entry 0 is used. Selection colours override both.
 */
package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.trapreceiver.ITrapConstants;
import com.bratavik.server.msp.Command;

import java.awt.Component;
import java.io.Serializable;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class BooleanRenderer extends JCheckBox implements Serializable,
        TableCellRenderer {

    public BooleanRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus,
            int rowIndex, int column) {
        // Both reads go through the table at view indices. Column 2 must hold an Integer that is a
        // valid index into SEVERITY_COLORS, and column 1 must hold a Boolean, or the casts and the
        // array access throw.
        int severity = (Integer) table.getValueAt(rowIndex, 2);
        Command[]c = AlarmActionsDialog.getCommands();
        boolean b = (Boolean) table.getValueAt(rowIndex, 1);
        
        if (!b) {

            setBackground(ITrapConstants.SEVERITY_COLORS[severity]);
            if(c!=null)setBackground(ITrapConstants.SEVERITY_COLORS[0]);
           
        } else {
            setBackground(ITrapConstants.SEVERITY_COLORS[0]);
        }

        // Selection is applied last so it wins over the severity background.
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        }
        // A null value renders unchecked.
        setSelected((value != null && ((Boolean) value)));

        return this;
    }
}
