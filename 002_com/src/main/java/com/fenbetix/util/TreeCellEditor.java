package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * The cell editor for the tree column of a table.
 */

public class TreeCellEditor extends NullValueCellEditor implements
		TableCellEditor {
    final TreeHost host;

    public TreeCellEditor(TreeHost host) {
        super();
        this.host = host;
    }

    /**
     * Returns the tree as the editor component.
     */
    public Component getTableCellEditorComponent(JTable jtable, Object obj,
            boolean flag, int row, int column) {
        return host.tree;
    }

    /**
     * Forwards a mouse event to the tree, translated to the tree column.
     * Always returns false.
     */
    public boolean isCellEditable(EventObject eventobject) {
        Command[] commands = MibBrowserUtil.getCommands();
        if (eventobject instanceof MouseEvent) {
            // Scans columns from last to first, so if several columns report TableTreeModel.class
            // the rightmost one receives the event.
            for (int i = host.getColumnCount() - 1; i >= 0; i--) {
                if (host.getColumnClass(i) == TableTreeModel.class) {
                    MouseEvent mouseevent = (MouseEvent) eventobject;
                    // The x coordinate is shifted by the left edge of the tree column so the tree
                    // sees a point relative to itself; y is kept, since the tree spans the table
                    // rows.
                    MouseEvent mouseevent1 = new MouseEvent(host.tree, mouseevent
                            .getID(), mouseevent.getWhen(), mouseevent
                            .getModifiers(), mouseevent.getX()
                            - host.getCellRect(0, i, true).x, mouseevent.getY(),
                            mouseevent.getClickCount(), mouseevent
                                    .isPopupTrigger());
                    host.tree.dispatchEvent(mouseevent1);
                    // False keeps the table from starting an edit, so the click only reaches the
                    // tree through the dispatched copy.
                    return false;
                }
                if (commands == null)
                    break;
            }

            return false;
        }
        return false;
    }
}
