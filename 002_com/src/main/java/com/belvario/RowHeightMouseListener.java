/*
 * Resizes table rows when a row-header split bar is released. The new height is the vertical
 * distance from the previous bar, or from the header pane itself for the first bar, to the release
 * point. Depending on pane flags, it sets the height of every row or of this row only, then stores
 * the pane's new total height and revalidates.
 */
package com.belvario;

import com.belvario.split.SplitBar;
import com.belvario.split.NotifyingSplitBar;
import com.belvario.split.SplitBarListener;

import java.awt.Point;
import java.awt.event.MouseEvent;

class RowHeightMouseListener implements SplitBarListener {
  final TableRowHeaderPane pane;

  RowHeightMouseListener(TableRowHeaderPane headerPane)
  {
	  pane = headerPane;
  }

  @Override
  public void mouseDragged(MouseEvent event, Object bar) {
  }

  @Override
  public void mouseReleased(MouseEvent event, Object bar) {
    NotifyingSplitBar releasedBar = (NotifyingSplitBar)bar;
    SplitBar previousBar = releasedBar.getPreviousBar();
    String stored = SwingUtils.getStoredValue();
    Point point = null;
    if(previousBar != null)
      point = previousBar.getLocation();
    else
      point = pane.getLocation();
    // Math.abs and the minimum of 1 keep the value valid for setRowHeight; for example, a previous
    // bar at y 40 and a release at y 65 give 25.
    int height = Math.abs(releasedBar.getSplitterBarPositionWhenMouseRelease().y - point.y);
    if(height == 0)
      height = 1;
    int row = releasedBar.getIndex();
    // Either flag makes every row take the new height.
    if(pane._isSameHeight || TableRowHeaderPane._isOlderThan13)
    {
      pane._table.setRowHeight(height);
      if(stored == null)
        pane._table.setRowHeight(row, height);
    } else
    {
      pane._table.setRowHeight(row, height);
    }
    // The total is stored before revalidate lays the pane out again.
    int totalHeight = pane.getTotalHeight();
    pane._height = totalHeight;
    pane.revalidate();
  }
}
