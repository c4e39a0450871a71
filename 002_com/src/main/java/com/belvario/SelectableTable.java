package com.belvario;

import javax.swing.table.TableModel;

/**
 * A table whose selection is kept cell by cell, one selection model per column, so any set of
 * cells can be selected.
 */
public class SelectableTable extends BaseTable
{
  private TableSelectionModel _selectionModel;

  public SelectableTable(TableModel model)
  {
    super(model);
  }

  public TableSelectionModel getTableSelectionModel()
  {
    if (_selectionModel == null)
      _selectionModel = new TableSelectionModel(this);
    return _selectionModel;
  }

  @Override
  public boolean isCellSelected(int row, int column)
  {
    return getTableSelectionModel().isSelected(row, convertColumnIndexToModel(column));
  }

  @Override
  public void updateUI()
  {
    setUI(new SelectableTableUI());
  }
}
