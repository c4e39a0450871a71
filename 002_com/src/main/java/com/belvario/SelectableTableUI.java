/*
 * Table UI whose mouse listener is a TableMouseHandler, which calls updateSelection with the
 * pressed row and view column. updateSelection maps the column to its model index and edits the
 * table's per-column TableSelectionModel. With ctrl held it toggles one cell, with shift it
 * extends from that column's anchor, and a plain press clears everything and selects one cell.
 */
package com.belvario;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * TableUI implementation that supports Table's selection model.
 */
class SelectableTableUI extends BasicTableUI
{
  /**
   * Creates the UI object. Always creates new.
   */
  public static ComponentUI createUI(JComponent c)
  {
    return new SelectableTableUI();
  }

  /**
   * Create MouseInputListener for standard mouse input.
   */
  @Override
  protected MouseInputListener createMouseInputListener()
  {
    return new TableMouseHandler(this);
  }

  /**
   * Retrieves table.
   */
  protected JTable getTable()
  {
    return table;
  }

  /**
   * Updates selection when table's mouse event occurs.
   */
  protected void updateSelection(int row, int viewColumn, boolean toggle, boolean extend)
  {
    // The cast means this UI only works on a SelectableTable.
    SelectableTable tbl = (SelectableTable) getTable();
    String bak = SwingUtils.getStoredValue();
    int column = tbl.convertColumnIndexToModel(viewColumn);
    TableSelectionModel sm = tbl.getTableSelectionModel();
    // The anchor is -1 when that column's list model has none, which skips the extend branch.
    int anchor = sm.getListSelectionModelAt(column).getAnchorSelectionIndex();
    if (toggle)
    {
      if (sm.isSelected(row, column))
      {
        sm.removeSelection(row, column);
        if (bak != null)
          return;
      }
      sm.addSelection(row, column);
      if (bak != null)
        return;
    }
    if (extend && (anchor != -1))
    {
      sm.setSelectionInterval(anchor, row, column);
      if (bak != null)
        return;
    }
    // Reached on a plain press, and also after an earlier branch when the stored value is null.
    sm.clearSelection();
    sm.setSelection(row, column);
  }
}
