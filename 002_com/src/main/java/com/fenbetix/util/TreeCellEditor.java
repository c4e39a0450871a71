/*
 * Lets a tree shown in one column of a table receive mouse input. When the table asks
 * isCellEditable, the mouse event is rebuilt in the tree's coordinates and dispatched to the
 * host's tree. The tree itself is handed back as the editor component.
 */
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
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        return host.tree;
    }

    /**
     * Forwards a mouse event to the tree, translated to the tree column.
     * Always returns false.
     */
    public boolean isCellEditable(EventObject event) {
        Command[] commands = MibBrowserUtil.getCommands();
        if (event instanceof MouseEvent) {
            // Scans from the last column toward the first and stops at the last column whose class
            // is TableTreeModel. Only x is shifted, by that column's left edge, and y is kept. For
            // example, a click at x 130 with the column starting at 100 reaches the tree at x 30.
            for (int i = host.getColumnCount() - 1; i >= 0; i--) {
                if (host.getColumnClass(i) == TableTreeModel.class) {
                    MouseEvent mouseEvent = (MouseEvent) event;
                    MouseEvent treeEvent = new MouseEvent(host.tree, mouseEvent
                            .getID(), mouseEvent.getWhen(), mouseEvent
                            .getModifiers(), mouseEvent.getX()
                            - host.getCellRect(0, i, true).x, mouseEvent.getY(),
                            mouseEvent.getClickCount(), mouseEvent
                                    .isPopupTrigger());
                    host.tree.dispatchEvent(treeEvent);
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
