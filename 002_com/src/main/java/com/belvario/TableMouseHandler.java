/*
 * Mouse handler that runs the standard table press handling first. Then, for a left press on a
 * cell, it asks SelectableTableUI to update the cell selection using the ctrl and shift state.
 */
package com.belvario;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * MouseInputHandler for SelectableTableUI.
 */
public class TableMouseHandler extends javax.swing.plaf.basic.BasicTableUI.MouseInputHandler
{
  final SelectableTableUI selectableUi;

  /**
   * Cstr.
   */
  public TableMouseHandler(SelectableTableUI ui)
  {
    // A qualified super call is needed because MouseInputHandler is an inner class of
    // BasicTableUI.
    ui.super();
    this.selectableUi = ui;
  }

  @Override
  public void mousePressed(MouseEvent e)
  {
    super.mousePressed(e);
    if (!SwingUtilities.isLeftMouseButton(e))
      return;
    Point p = e.getPoint();
    int row = selectableUi.getTable().rowAtPoint(p);
    int column = selectableUi.getTable().columnAtPoint(p);
    // A press outside every row or column gives -1 and is ignored.
    if ((column == -1) || (row == -1))
    {
      return;
    }
    TableCellEditor editor = selectableUi.getTable().getCellEditor();
    // Selection changes only when there is no active editor or the editor allows it.
    if ((editor == null) || editor.shouldSelectCell(e))
    {
      selectableUi.getTable().requestFocus();
      selectableUi.updateSelection(row, column, e.isControlDown(), e.isShiftDown());
      if (e.isShiftDown()) // repaint so the extended selection is shown
        selectableUi.getTable().repaint();

    }
  }
}
