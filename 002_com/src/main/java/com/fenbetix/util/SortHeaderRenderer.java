/*
 * Wraps another header renderer so each header cell it renders as a JLabel also shows the sorter's
 * icon for that column, with the text placed left of the icon.
 */
package com.fenbetix.util;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class SortHeaderRenderer implements TableCellRenderer {
   TableCellRenderer tableCellRenderer;
   final TableSorter sorter;

   public SortHeaderRenderer(TableSorter sorter, TableCellRenderer tableCellRenderer) {
      this.sorter = sorter;
      this.tableCellRenderer = tableCellRenderer;
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      Component component = this.tableCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      if (component instanceof JLabel) {
         JLabel label = (JLabel)component;
         // 2 is SwingConstants.LEFT, putting the text to the left of the icon.
         label.setHorizontalTextPosition(2);
         // The sorter keys its state by model column, so the view index is converted first, in
         // case columns were reordered; the font size sets the icon size.
         int modelColumn = table.convertColumnIndexToModel(column);
         label.setIcon(this.sorter.getHeaderIcon(modelColumn, label.getFont().getSize()));
      }

      return component;
   }
}
