package com.belvario;

import com.belvario.split.SplitBar;
import com.belvario.split.NotifyingSplitBar;
import com.belvario.split.SplitBarListener;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Resizes table rows when a split bar in the row header is released.
 */
class RowHeightMouseListener implements SplitBarListener {
  final TableRowHeaderPane pane;

  RowHeightMouseListener(TableRowHeaderPane tablerowheaderpane)
  {
	  pane = tablerowheaderpane;
  }

  @Override
  public void mouseDragged(MouseEvent mouseevent, Object obj) {
  }

  @Override
  public void mouseReleased(MouseEvent mouseevent, Object obj) {
    NotifyingSplitBar splitbar2 = (NotifyingSplitBar)obj;
    SplitBar splitbar = splitbar2.getPreviousBar();
    String stored = SwingUtils.getStoredValue();
    Point point = null;
    if(splitbar != null)
      point = splitbar.getLocation();
    else
      point = pane.getLocation();
    // The new height is the distance from the previous bar, or from the pane's top for the first
    // row. It is clamped to at least 1, because a zero height would collapse the row.
    int i = Math.abs(splitbar2.getSplitterBarPositionWhenMouseRelease().y - point.y);
    if(i == 0)
      i = 1;
    int j = splitbar2.getIndex();
    // When all rows share one height, or on the older runtime flag, the global row height is set
    // instead of a single row's height.
    if(pane._isSameHeight || TableRowHeaderPane._isOlderThan13)
    {
      pane._table.setRowHeight(i);
      if(stored == null)
        pane._table.setRowHeight(j, i);
    } else
    {
      pane._table.setRowHeight(j, i);
    }
    // Caches the new total height before revalidating, so that layout uses the updated size.
    int k = pane.getTotalHeight();
    pane._height = k;
    pane.revalidate();
  }
}
