package com.belvario;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Sort arrow of a column header: 0 shows nothing (a blank of the same size), 1 points down and 2
 * points up.
 */
class SortIcon implements Icon
{
  private static final int SIZE = 8;
  private final int direction;

  SortIcon(int direction)
  {
    this.direction = direction;
  }

  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    if (direction == 0)
      return;
    g.setColor(c == null ? java.awt.Color.gray : c.getForeground());
    int top = y + 2, bottom = y + SIZE - 2;
    if (direction == 1)
      g.fillPolygon(new int[] {x, x + SIZE, x + SIZE / 2}, new int[] {top, top, bottom}, 3);
    else
      g.fillPolygon(new int[] {x, x + SIZE, x + SIZE / 2}, new int[] {bottom, bottom, top}, 3);
  }

  public int getIconWidth()
  {
    return SIZE;
  }

  public int getIconHeight()
  {
    return SIZE;
  }
}
