package com.belvario;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Scrolls the rows of every column of a ColumnTable to the vertical scroll bar's value.
 */
class VerticalScrollListener implements AdjustmentListener
{
  final ColumnTable table;

  VerticalScrollListener(ColumnTable table)
  {
    this.table = table;
  }

  public void adjustmentValueChanged(AdjustmentEvent e)
  {
    int max = table._vscroll.getMaximum();
    float percent = max == 0 ? 0 : (float) e.getValue() / max;
    for (int i = 0; i < table._layouts.size(); i++)
    {
      RowScrollLayout layout = (RowScrollLayout) table._layouts.get(i);
      layout.setScrollPercent(percent);
      layout._parent.doLayout();
      layout._parent.repaint();
    }
  }
}
