package com.belvario;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the icon and the text of an IconTextItem: side by side in the HORIZONTAL style, the
 * icon above the text in the VERTICAL style, each given its preferred size and centred across.
 */
class ItemLayout implements LayoutManager
{
  final IconTextItem item;

  ItemLayout(IconTextItem item)
  {
    this.item = item;
  }

  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
  }

  private boolean horizontal()
  {
    return item._style == IconTextItem.HORIZONTAL;
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    int w = 0, h = 0;
    for (Component c : parent.getComponents())
    {
      Dimension d = c.getPreferredSize();
      if (horizontal())
      {
        w += d.width;
        h = Math.max(h, d.height);
      }
      else
      {
        w = Math.max(w, d.width);
        h += d.height;
      }
    }
    Insets in = parent.getInsets();
    return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return preferredLayoutSize(parent);
  }

  public void layoutContainer(Container parent)
  {
    Insets in = parent.getInsets();
    int width = parent.getWidth() - in.left - in.right;
    int height = parent.getHeight() - in.top - in.bottom;
    int pos = horizontal() ? in.left : in.top;
    for (Component c : parent.getComponents())
    {
      Dimension d = c.getPreferredSize();
      if (horizontal())
      {
        c.setBounds(pos, in.top + (height - d.height) / 2, d.width, d.height);
        pos += d.width;
      }
      else
      {
        c.setBounds(in.left + (width - d.width) / 2, pos, d.width, d.height);
        pos += d.height;
      }
    }
  }
}
