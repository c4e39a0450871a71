package com.belvario;

import javax.swing.table.TableModel;

/**
 * An extended interface to define column sorting behaviour of a TableModel.
 */
public interface SortableTableModel
    extends TableModel {
  /**
   * Returns whether the given column may be used as a sort key.
   */
  public boolean isSortable(int columnIndex);

  public void setSortByColumn(int columnIndex, boolean ascending);

  public boolean isAscending();

  public int getSortedColumnIndex();
}
