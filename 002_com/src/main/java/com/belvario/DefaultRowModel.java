package com.belvario;

import java.util.Collections;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model that sorts its rows in place.
 */
public class DefaultRowModel extends DefaultTableModel implements SortableTableModel
{
  /**
   * -1 until setSortByColumn is first called.
   */
  int _column = -1;

  boolean _isAscending;

  /**
   * Constructs an empty model.
   */
  public DefaultRowModel()
  {
    super();
  }

  /**
   * Constructs a model with the given number of empty rows and columns.
   */
  public DefaultRowModel(int rows, int columns)
  {
    super(rows, columns);
  }

  /**
   * Constructs a model from the given data and column names.
   */
  public DefaultRowModel(Object[][] data, Object[] columnNames)
  {
    super(data, columnNames);
  }

  /**
   * Constructs a model with the given column names and number of empty rows.
   */
  public DefaultRowModel(Object[] columnNames, int rowCount)
  {
    super(columnNames, rowCount);
  }

  /**
   * Constructs a model with the given column names and number of empty rows.
   */
  public DefaultRowModel(Vector data, int columnCount)
  {
    super(data, columnCount);
  }

  /**
   * Constructs a model from the given data vector and column identifiers.
   */
  public DefaultRowModel(Vector dataVector, Vector columnIdentifiers)
  {
    super(dataVector, columnIdentifiers);
  }

  /**
   * Every index counts as sortable, including ones outside the column range.
   */
  public boolean isSortable(int col)
  {
    return true;
  }

  /**
   * Sorts the data vector by the given column.
   */
  public void setSortByColumn(int column, boolean isAscending)
  {
    // Reorders the shared data vector in place, so row indices refer to different rows after the
    // sort.
    Collections.sort(getDataVector(), new RowComparator(column, isAscending));
    _isAscending = isAscending;
    _column = column;
    fireTableDataChanged();
  }

  public boolean isAscending()
  {
    return _isAscending;
  }

  public int getSortedColumnIndex()
  {
    return _column;
  }

}
