package com.belvario;

import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The selected cells of a SelectableTable: the selected rows of each model column.
 */
public class TableSelectionModel
{
  private final JTable _table;
  private final Vector _columns = new Vector();

  TableSelectionModel(JTable table)
  {
    _table = table;
  }

  public ListSelectionModel getListSelectionModelAt(int column)
  {
    while (_columns.size() <= column)
      _columns.add(new DefaultListSelectionModel());
    return (ListSelectionModel) _columns.get(column);
  }

  public boolean isSelected(int row, int column)
  {
    return getListSelectionModelAt(column).isSelectedIndex(row);
  }

  public void addSelection(int row, int column)
  {
    getListSelectionModelAt(column).addSelectionInterval(row, row);
    _table.repaint();
  }

  public void removeSelection(int row, int column)
  {
    getListSelectionModelAt(column).removeSelectionInterval(row, row);
    _table.repaint();
  }

  public void setSelection(int row, int column)
  {
    setSelectionInterval(row, row, column);
  }

  public void setSelectionInterval(int anchor, int row, int column)
  {
    getListSelectionModelAt(column).setSelectionInterval(anchor, row);
    _table.repaint();
  }

  public void clearSelection()
  {
    for (int i = 0; i < _columns.size(); i++)
      ((ListSelectionModel) _columns.get(i)).clearSelection();
    _table.repaint();
  }
}
