/*
 * Stacks a container's visible children top to bottom, with each child stretched to the
 * container's inner width and vgap pixels between children. The two size methods add up children's
 * preferred or minimum heights and take the widest width, plus insets. layoutContainer calls
 * preferredLayoutSize to choose between preferred and minimum child heights.
 */
package com.belvario;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

class BaseLayout
    implements LayoutManager {
  /**
   * Pixels added between stacked children, in both the size calculations and the layout.
   */
  protected int vgap;

  protected static final int DEFAULT_VGAP = 0;

  //////////////////////////////////////////////////////////////////////
  //  constructors
  //////////////////////////////////////////////////////////////////////

  public BaseLayout() {
    this(DEFAULT_VGAP);
  }

  public BaseLayout(int vgap) {
    this.vgap = vgap;
  }

  //////////////////////////////////////////////////////////////////////
  //  LayoutManager implementation
  //////////////////////////////////////////////////////////////////////

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    int maxWidth = 0;
    int height = 0;
    int count = parent.getComponentCount ();
    // The gap is added for every visible child whose index is not zero, so the check depends on
    // the index and not on how many children came before.
    for (int i = 0; i < count; i += 1) {
      Component c = parent.getComponent (i);
      if (c.isVisible()) {
        Dimension size = c.getPreferredSize ();
        if (maxWidth < size.width) {
          maxWidth = size.width;
        }
        height += size.height;
        if (i != 0) {
          height += vgap;
        }
      }
    }
    // Example: children 50x20 and 80x30 with vgap 4 and zero insets give 80x54.
    return new Dimension (insets.left + insets.right + maxWidth,
                          insets.top + insets.bottom + height);
  }

  public Dimension minimumLayoutSize(Container parent) {
    Insets insets = parent.getInsets ();
    int maxWidth = 0;
    int height = 0;
    int count = parent.getComponentCount ();
    for (int i = 0; i < count; i += 1) {
      Component c = parent.getComponent (i);
      if (c.isVisible()) {
        // Mirrors preferredLayoutSize, but uses each child's minimum size.
        Dimension size = c.getMinimumSize ();
        if (maxWidth < size.width) {
          maxWidth = size.width;
        }
        height += size.height;
        if (i != 0) {
          height += vgap;
        }
      }
    }
    return new Dimension (insets.left + insets.right + maxWidth,
                          insets.top + insets.bottom + height);
  }

  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets ();
    int width = insets.left;
    int height = insets.top;
    Dimension parentSize = parent.getSize ();
    int w = parentSize.width - insets.left - insets.right;
    int count = parent.getComponentCount ();
    Dimension parentPreferred = preferredLayoutSize (parent);
    // The preferred height includes insets and is compared against the full parent height.
    // Example: a preferred height of 120 in a parent 100 high switches every child to its minimum
    // height.
    boolean usePref = ((parentPreferred.height <= (parentSize.height)));
    for (int i = 0; i < count; i += 1) {
      Component c = parent.getComponent (i);
      if (c.isVisible()) {
        Dimension size;
        if (usePref) {
          size = c.getPreferredSize ();
        }
        else {
          size = c.getMinimumSize ();
        }
        c.setBounds (width, height, w, size.height);
        // The gap is added after each child, including the last, which only moves the unused next
        // position.
        height += size.height + vgap;
      }
    }
  }
}
