package com.belvario;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Stacks visible children at full width with no gap; the tallest child takes the leftover height.
 */
class BarLayout
    extends BaseLayout {
  //////////////////////////////////////////////////////////////////////
  //  constructors
  //////////////////////////////////////////////////////////////////////

  /**
   * Sets the gap between widgets to zero.
   */
  public BarLayout() {
    super(0);
  }

  //////////////////////////////////////////////////////////////////////
  //  LayoutManager implementation
  //////////////////////////////////////////////////////////////////////

  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets ();
    int width = insets.left;
    int height = insets.top;
    Dimension parentSize = parent.getSize ();
    int w = parentSize.width - insets.left - insets.right;

    //after getting the width, lay down vertically all widgets
    //-------------------------------------

    int count = parent.getComponentCount ();
    int h = parentSize.height - insets.top - insets.bottom;
    int vdiff = 0;
    int total = 0;
    Component max = null;

    // max is the first child with the greatest preferred height; total sums the preferred heights
    // of the visible children.
    for (int i = 0; i < count; i++) {
      Component c = parent.getComponent(i);
      if (c.isVisible ()) {
        Dimension size;
        size = c.getPreferredSize ();
        total += size.height;
        if (size.height > vdiff) {
          vdiff = size.height;
          max = c;
        }
      }
    }

    for (int i = 0; i < count; i += 1) {
      Component c = parent.getComponent (i);
      if (c.isVisible ()) {
        Dimension size;
        size = c.getPreferredSize ();
        if (c == max)
          size.height = h - (total - vdiff);
        c.setBounds (width, height, w, size.height);
        height += size.height;
      }
    }
  }
}
