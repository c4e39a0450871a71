/*
 * Renders list and table cells, drawing Color values as a width by height swatch icon and all
 * other values as text. One DefaultListCellRenderer and one DefaultTableCellRenderer are each
 * reused for every cell. Each one first applies the standard selection colours, font and border,
 * and then applyLabelValue replaces its icon and text.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class ColorCellRenderer implements ListCellRenderer, TableCellRenderer {
    DefaultListCellRenderer listCellRenderer = new DefaultListCellRenderer();
    DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer();
    int _width, _height;

    public ColorCellRenderer(int width, int height) {
        _width = width;
        _height = height;
    }

    private void applyLabelValue(JLabel label, Object value) {
        // When Features.isDisabled() returns true, the Color branch does not return, and the
        // second block replaces the swatch with the colour's text. A null value leaves the label
        // as the default renderer set it.
        boolean isNonAppletSigned = Features.isDisabled();
        if (value != null && (value instanceof Color)) {
            label.setIcon(new ColorIcon(this, (Color) value, _width, _height, true));
            label.setText("");
            if (!isNonAppletSigned) return;
        }
        if (value != null) {
            label.setIcon(null);
            label.setText(String.valueOf(value));
        }
    }

    public Component getListCellRendererComponent(JList list, Object value
            , int index, boolean isSelected, boolean cellHasFocus) {
        // The default renderer returns itself, so this cast keeps the same shared label, now
        // configured for this cell.
        listCellRenderer = (DefaultListCellRenderer) listCellRenderer.getListCellRendererComponent(list, value
                , index, isSelected, cellHasFocus);
        applyLabelValue(listCellRenderer, value);
        return listCellRenderer;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        tableCellRenderer = (DefaultTableCellRenderer) tableCellRenderer.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);

        applyLabelValue(tableCellRenderer, value);
        return tableCellRenderer;
    }
}
