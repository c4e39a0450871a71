/*
 * Table cell renderer that shows an IdNameCell's name, except that a name matching the configured
 * default key (case-insensitively) is replaced by that key's text from the class's resource
 * bundle. Any non-IdNameCell value renders empty, and setGround then copies the table's selected
 * or normal colors.
 */
package com.bratavik.mainframe.performance;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.openide.util.NbBundle;

public class IdNameRenderer extends JLabel implements TableCellRenderer
{
    private static final ResourceBundle _bundle = NbBundle.getBundle(IdNameRenderer.class);
    /**
     * Bundle key whose matching cell name gets a localized label; when it is null, names are
     * always shown as they are.
     */
    private String  _default;

    public IdNameRenderer(String defalut)
    {
        _default = defalut;
        setOpaque(true);
    }


    public IdNameRenderer()
    {
        this(null);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column)
    {
        if (value instanceof IdNameCell)
        {
            IdNameCell cmd = (IdNameCell) value;
            if (_default == null)
            {
                setText(cmd.getName());
            }
            else if (_default.equalsIgnoreCase(cmd.getName()))
            {
                // The lookup uses _default, not the cell name, so a cell named "NONE" with default
                // "none" shows the bundle text for key "none".
                setText(_bundle.getString(_default));
            }
            else
            {
                setText(cmd.getName());
            }
        }
        else
        {
            setText("");
        }

        setGround(table, isSelected, row);
        return this;
    }

    /**
     * Protected so subclasses can reuse the selection coloring; it applies the table's selection
     * colors when selected and its normal colors otherwise.
     */
    protected void setGround(JTable table, boolean isSelected, int row)
    {
        if (isSelected)
        {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        }
        else
        {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }
    }
}
