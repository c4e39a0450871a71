/*
 * Keeps a TableSorter in step with its model: each model change is forwarded after re-sorting or
 * remapping indexes, or is narrowed to one view row when the sort order stays valid.
 */
package com.fenbetix.util;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class SortingModelListener implements TableModelListener {
   final TableSorter sorter;

   SortingModelListener(TableSorter sorter) {
      this.sorter = sorter;
   }

   @Override
   public void tableChanged(TableModelEvent event) {
      if (!this.sorter.isSorting()) {
         this.sorter.sort();
         this.sorter.fireTableChanged(event);
      } else if (event.getFirstRow() == -1) {
         this.sorter.reallocateIndexes();
         this.sorter.fireTableChanged(event);
      } else {
         int column = event.getColumn();
         // Only a one-row change in a column with sorting status 0 and an existing mapping is
         // re-issued for the row's view index, e.g. model row 4 shown at view row 1 becomes an
         // event for row 1; anything else re-sorts and reports all data changed.
         if (event.getFirstRow() == event.getLastRow()
            && column != -1
            && this.sorter.getSortingStatus(column) == 0
            && this.sorter._modelToView != null) {
            int viewIndex = this.sorter.getModelToView()[event.getFirstRow()];
            this.sorter.fireTableChanged(new TableModelEvent(this.sorter, viewIndex, viewIndex, column, event.getType()));
         } else {
            this.sorter.sort();
            this.sorter.fireTableDataChanged();
         }
      }
   }
}
