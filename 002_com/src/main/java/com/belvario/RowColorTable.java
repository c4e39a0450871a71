/*
 * A BaseTable that can draw chosen rows in their own foreground color and uses each cell's value
 * as its tooltip. Colors are kept per row index in an IntColorMap created on first use.
 * getCellRenderer sets the renderer's foreground each time it hands out a renderer. The CSV
 * constructors build the model through CsvTableFile before delegating to the TableModel
 * constructor.
 */
package com.belvario;

import com.belvario.util.IntColorMap;
import com.fenbetix.util.CsvTableFile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class RowColorTable extends BaseTable {
    /**
     * Keyed by the row index that getCellRenderer receives; nothing here remaps the keys when rows
     * change.
     */
    IntColorMap _rowForegroundrMap;

    public RowColorTable() {
        this(new DefaultRowModel());
    }

    public RowColorTable(int rows, int columns) {
        this(new DefaultRowModel(rows, columns));
    }

    public RowColorTable(Object[][] rowData, Object[] colNames) {
        this(new DefaultRowModel(rowData, colNames));
    }

    public RowColorTable(Vector rowData, Vector colNames) {
        this(new DefaultRowModel(rowData, colNames));
    }

    public RowColorTable(TableModel dm) {
        super(dm);
    }

    public RowColorTable(TableModel dm, TableColumnModel cm) {
        super(dm, cm);
    }

    public RowColorTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm, cm, sm);
    }

    public RowColorTable(URL csvFileUrl, boolean hasHeader) throws IOException {
        this(new CsvTableFile(hasHeader, true).load(csvFileUrl));
    }

    public RowColorTable(String csvFile, boolean hasHeader) throws IOException {
        this(new CsvTableFile(hasHeader, true).load(csvFile));
    }

    public void setRowForegroundColor(int rowIndex, Color color) {
        // The map is created on first use, so a table that never colors a row holds no map.
        if (_rowForegroundrMap == null) {
            _rowForegroundrMap = new IntColorMap();
        }
        _rowForegroundrMap.put(rowIndex, color);
    }

    public void removeRowForegroundColor() {
        if (_rowForegroundrMap != null) {
            // Only the entries are cleared, and the empty map is kept for later calls.
            _rowForegroundrMap.clear();
        }
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        Color rowColor = null;
        TableCellRenderer renderer = super.getCellRenderer(row, column);
        String storedValue = SwingUtils.getStoredValue();
        // The renderer is cast to Component so its foreground can be set. Because one renderer can
        // serve many cells, the foreground is set on every call, and uncolored rows are reset to
        // black.
        Component comp = (Component) renderer;
        boolean hasStoredValue = storedValue != null;
        if (_rowForegroundrMap != null && (rowColor =
                    (Color) _rowForegroundrMap.get(row)) != null) {
            comp.setForeground(rowColor);
            // With a null stored value, colored rows are drawn black as well.
            if (hasStoredValue != true) {
                comp.setForeground(Color.black);
            }

        } else {
            comp.setForeground(Color.black);
        }

        super.getCellRenderer(row, column);

        return renderer;
    }

    public String getToolTipText(MouseEvent e) {
        String tip = null;
        Point p = e.getPoint();
        Object value = null;
        try {
            // rowAtPoint and columnAtPoint return -1 off the grid, and a null cell value throws on
            // toString. The catch turns any such failure into no tooltip.
            int rowIndex = rowAtPoint(p);
            int colIndex = columnAtPoint(p);
            value = getModel().getValueAt(rowIndex, colIndex);
            tip = value.toString();
        } catch (Exception e1) {
            tip = null;
        }

        return tip;
    }

}
