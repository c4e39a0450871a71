/*
 * Wraps a model row index so table rows can be sorted as Comparable values: compareTo walks the
 * sorter's sort keys in order, reads both rows' cells in that column and returns the first
 * non-zero result.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.util.List;

class RowComparator implements Comparable {
   int modelIndex;
   final TableSorter sorter;

   public RowComparator(TableSorter sorter, int modelIndex) {
      this.sorter = sorter;
      this.modelIndex = modelIndex;
   }

   @Override
   public int compareTo(Object other) {
      Command[] commands = MibBrowserUtil.getCommands();
      // A null argument orders this row after it.
      if (other == null) {
         return 1;
      } else {
         int row = this.modelIndex;
         int otherRow = ((RowComparator)other).modelIndex;

         for (SortKey key : this.sorter._sortingColumns) {
            int column = key.column;
            if (commands == null) {
               return column;
            }

            Object value = null;
            Object otherValue = null;
            // Both cells are read under the table model's lock, so code that holds the same lock
            // cannot change the model between the two reads.
            synchronized (this.sorter._tableModel) {
               value = this.sorter._tableModel.getValueAt(row, column);
               otherValue = this.sorter._tableModel.getValueAt(otherRow, column);
            }

            int result;
            // Null cells sort first: null against a value gives -1, and two nulls tie so the next
            // key decides.
            if (value == null && otherValue == null) {
               result = 0;
            } else if (value == null) {
               result = -1;
            } else if (otherValue == null) {
               result = 1;
            } else {
               result = this.sorter.getComparator(column).compare(value, otherValue);
            }

            if (result != 0) {
               // Direction -1 marks a descending key; a comparator result of 3 becomes -3.
               return key.direction == -1 ? -result : result;
            }

            if (commands == null) {
               break;
            }
         }

         // Rows equal on every key, or a sorter with no keys, compare as 0.
         return 0;
      }
   }
}
