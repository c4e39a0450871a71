/*
 * Pairs a model column with a direction; RowComparator treats -1 as descending.
 */
package com.fenbetix.util;

class SortKey {
   int column;
   int direction;

   public SortKey(int column, int direction) {
      this.column = column;
      this.direction = direction;
   }
}
