/*
 * Stacks visible children vertically at their own preferred or minimum size, not stretched. Insets
 * and size are read from the container given to the constructor, while the children come from the
 * parent passed to layoutContainer. vgap stays 0 through BaseLayout's default.
 */
package com.belvario;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

class ButtonPanelLayout
    extends BaseLayout {
  Container _container; //the parent container
  boolean isVertical = true;

  //////////////////////////////////////////////////////////////////////
  //  constructors
  //////////////////////////////////////////////////////////////////////

  public ButtonPanelLayout(Container container) {
    _container = container;
  }

  //////////////////////////////////////////////////////////////////////
  //  LayoutManager implementation
  //////////////////////////////////////////////////////////////////////

  public void layoutContainer(Container parent) {
    Insets insets = _container.getInsets();
    int width = insets.left + 10;
    int height = insets.top;
    Dimension parentSize = _container.getSize();
    int count = parent.getComponentCount();
    Dimension parentPreferred = preferredLayoutSize(parent);

    // Unlike BaseLayout, this compares the preferred height, insets included, against the inner
    // height only.
    boolean usePref = ( (parentPreferred.height <=
                         (parentSize.height - insets.top - insets.bottom)));
    for (int i = 0; i < count; i += 1) {
      Component c = parent.getComponent(i);
      if (c.isVisible()) {
        Dimension size;
        if (usePref) {
          size = c.getPreferredSize();
        }
        else {
          size = c.getMinimumSize();
        }

        if (isVertical) {
          // Centres each child horizontally. Example: a parent 200 wide and a button 80 wide give
          // x = 100 - 40 = 60.
          width = (parentSize.width / 2 - size.width / 2);
        }

        c.setBounds(width, height, size.width, size.height);
        height += size.height + vgap;
      }
    }
  }
}
