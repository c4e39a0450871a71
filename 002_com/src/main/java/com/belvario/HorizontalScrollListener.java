package com.belvario;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Moves the columns of a ColumnTable to the horizontal scroll bar's value.
 */
class HorizontalScrollListener implements AdjustmentListener
{
  final ColumnTable table;

  HorizontalScrollListener(ColumnTable table)
  {
    this.table = table;
  }

  public void adjustmentValueChanged(AdjustmentEvent e)
  {
    table._horizontalLayout.scrolled();
    table.doLayout();
    table.repaint();
  }
}
