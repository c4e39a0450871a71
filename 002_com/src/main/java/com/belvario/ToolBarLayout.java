package com.belvario;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Lines a toolbar's buttons up along its orientation, and turns with the toolbar when its
 * "orientation" property changes.
 */
class ToolBarLayout implements LayoutManager2, PropertyChangeListener
{
  private final JToolBar _toolBar;
  private BoxLayout _box;

  ToolBarLayout(JToolBar toolBar, int orientation)
  {
    _toolBar = toolBar;
    setOrientation(orientation);
  }

  private void setOrientation(int orientation)
  {
    _box = new BoxLayout(_toolBar, orientation == SwingConstants.VERTICAL ? BoxLayout.PAGE_AXIS : BoxLayout.LINE_AXIS);
  }

  public void propertyChange(PropertyChangeEvent e)
  {
    if ("orientation".equals(e.getPropertyName()))
    {
      setOrientation(((Integer) e.getNewValue()).intValue());
      _toolBar.revalidate();
    }
  }

  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void addLayoutComponent(Component comp, Object constraints)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
  }

  public Dimension preferredLayoutSize(Container target)
  {
    return _box.preferredLayoutSize(target);
  }

  public Dimension minimumLayoutSize(Container target)
  {
    return _box.minimumLayoutSize(target);
  }

  public Dimension maximumLayoutSize(Container target)
  {
    return _box.maximumLayoutSize(target);
  }

  public void layoutContainer(Container target)
  {
    _box.layoutContainer(target);
  }

  public float getLayoutAlignmentX(Container target)
  {
    return _box.getLayoutAlignmentX(target);
  }

  public float getLayoutAlignmentY(Container target)
  {
    return _box.getLayoutAlignmentY(target);
  }

  public void invalidateLayout(Container target)
  {
    _box.invalidateLayout(target);
  }
}
