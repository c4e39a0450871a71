/*
 * List cell renderer that paints every row with one flat button: each value's text is left-aligned
 * on white, and selected rows get a highlight colour, a ListBorder and a listener call.
 */
package com.bratavik.mainframe.trapreceiver;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicButtonUI;

public class  ListItemCellRenderer extends JButton implements ListCellRenderer, Serializable {
    private MyListListener _listener ;
    public  ListItemCellRenderer(MyListListener listener){
        this._listener = listener ;
    }
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        setText(value.toString());
        setHorizontalAlignment(LEFT);
        setUI(new BasicButtonUI());
        setBackground(Color.white);
        // The same button paints every row, so selection styling is reset here before each cell.
        setBorder(null);
        if (isSelected) {
            setBackground(new Color(11784674));
            setBorder(new ListBorder(new Color(7251123)));
            // Runs on every repaint of a selected row, so one selection may call the listener many
            // times.
            _listener.doAction(value);
        }
        return this;
    }
    public void select(JList list, MouseEvent e) {
    }
}
