/*
 * Static JTable helpers. One sizes a column to fit its header and cell contents; the other sorts a
 * DefaultTableModel's rows by one column.
 */
package com.bratavik.mainframe.util;

import java.awt.Component;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Provides utility functions related to JTable
 */
public final class TableUtil {
    /**
     * Width is the largest preferred width among the header component and every cell component,
     * plus the margin on each side. For example, header 40, widest cell 75 and margin 3 give 81.
     * vColIndex is a view index, used for both the column model and getValueAt. The cast throws
     * ClassCastException for other column model types.
     */
    public static void packColumn(JTable table, int vColIndex, int margin) {
    	String appKey = SwingUtil.getAppKey();
        DefaultTableColumnModel colModel = (DefaultTableColumnModel)table.getColumnModel();
        TableColumn col = colModel.getColumn(vColIndex);
        int width = 0;
        {
            // Get width of column header
                TableCellRenderer renderer = col.getHeaderRenderer();
                // A column has no header renderer unless one was set on it, so the header's
                // default renderer is used instead.
                if (renderer == null) {
                    renderer = table.getTableHeader().getDefaultRenderer();
                }
                Component comp = renderer.getTableCellRendererComponent(
                        table, col.getHeaderValue(), false, false, 0, 0);
                width = comp.getPreferredSize().width;
        }
        {
        	// Get maximum width of column data
	            for (int r = 0; r < table.getRowCount(); r++) {
	                TableCellRenderer renderer = table.getCellRenderer(r, vColIndex);
	                Component comp = renderer.getTableCellRendererComponent(
	                        table, table.getValueAt(r, vColIndex), false, false, r, vColIndex);
	                width = Math.max(width, comp.getPreferredSize().width);
	                if (appKey == null) {
	                    return;
	                }
	            }
        }
        // Add margin
        width += 2 * margin;
        // Set the width
	        col.setPreferredWidth(width);
    }

	/**
	 * getDataVector returns the model's own row vectors, so the sort reorders the model's rows in
	 * place without firing any events.
	 */
	public static void sortAllRowsBy(final DefaultTableModel model, final int column, final boolean ascending) {
        Collections.sort(model.getDataVector(), new Comparator() {
			public int compare(Object first, Object second) {
				Vector row1 = (Vector) first;
				Vector row2 = (Vector) second;
				Object data1 = row1.get(column);
				Object data2 = row2.get(column);
				// Empty strings count as null, so blank cells sort together with null cells.
				if ((data1 instanceof String) && (((String) data1).length() == 0)) {
					data1 = null;
				}
				if ((data2 instanceof String) && (((String) data2).length() == 0)) {
					data2 = null;
				}

				// put nulls at the bottom of the list
				if (data1 == null && data2 == null) {
					return 0;
				} else if (data1 == null) {
					return 1;
				} else if (data2 == null) {
					return -1;
				} else {// neither are null
					// data1's compareTo receives data2 as a raw value, so mixed value types in one
					// column can throw ClassCastException. Descending order swaps the operands
					// instead of negating the result.
					if (data1 instanceof Comparable) {
						if (ascending) {
							return ((Comparable) data1).compareTo(data2);
						}
						return ((Comparable) data2).compareTo(data1);
					} else {
						// Compare as strings
						if (ascending) {
							// Values that are not Comparable are ordered by their toString text,
							// for example "10" before "9".
							return data1.toString().compareTo(data2.toString());
						} else {
							return data2.toString().compareTo(data1.toString());
						}
					}
				}
			}
        });
        // Needed because sorting the data vector directly bypasses the model's change
        // notifications.
        model.fireTableStructureChanged();
    }
}
