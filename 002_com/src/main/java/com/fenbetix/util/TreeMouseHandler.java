package com.fenbetix.util;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

public class TreeMouseHandler extends MouseAdapter{
    JTree tree;
    
    public TreeMouseHandler(JTree tree){
        this.tree = tree;
    }
    
    public void mouseClicked(MouseEvent e) {
        // Only a click count of exactly 2 counts; a triple click does not.
        if (e.getClickCount()==2)
            onDoubleClick(e);
    }

    public void mousePressed(MouseEvent e) {
        // Exact equality: a right press counts only with no modifier keys held.
        if (e.getModifiers() == InputEvent.BUTTON3_MASK)
            showPopupMenu(e);
    }

    /** Passes a double click to the tree node that was clicked on according to the
      * {@link DoubleClickHandler#handleDoubleClick(MouseEvent) handleDoubleClick} interface method. */
    private void onDoubleClick(MouseEvent e){
        int selRow = tree.getRowForLocation(e.getX(), e.getY());
        // The clicked row is selected first so that getLastSelectedPathComponent returns the
        // clicked node.
        if (!tree.isRowSelected(selRow))
            tree.setSelectionRow(selRow);
        if (selRow != -1) {
            SwingUtilities.convertPoint(e.getComponent(), e.getX(), e.getY(), tree);
            // Every node reached here must implement DoubleClickHandler; any other node type
            // throws ClassCastException.
            DoubleClickHandler node = (DoubleClickHandler)tree.getLastSelectedPathComponent();
            node.handleDoubleClick(e);
        }
    }
    
    /** Shows the popup menu if there is an active popup menu associated to the tree node that was clicked on according to the
     * {@link PopupMenuProvider#getPopupMenu() getPopupMenu} interface method.
     * @see PopupMenuProvider#getPopupMenu() */
    private void showPopupMenu(MouseEvent e) {
        int selRow = tree.getRowForLocation(e.getX(), e.getY());
        if (!tree.isRowSelected(selRow))
            tree.setSelectionRow(selRow);
        if (selRow != -1) {
            // Converted into tree coordinates because the menu is shown relative to the tree.
            Point p = SwingUtilities.convertPoint(e.getComponent(), e.getX(), e.getY(), tree);

            // Nodes must implement PopupMenuProvider, or the cast throws.
            PopupMenuProvider provider = (PopupMenuProvider)tree.getLastSelectedPathComponent();
            JPopupMenu menu = provider.getPopupMenu();
            if (menu != null) {
                menu.show(tree, (int)p.getX(), (int)p.getY());
            }
        }
    }
}
