/*
 * Draws a one-pixel divider edge: a light line on the leading side and a dark line on the trailing
 * side. The sides are left and right when the orientation is 1, and top and bottom otherwise. Its
 * insets reserve a pixel on exactly those two sides.
 */
package com.belvario;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

class DividerBorder
    implements Border, UIResource {
  Color highlight;
  Color shadow;
  Orientable splitPane;

  DividerBorder(Orientable c) {
    // The colors are read once, from the look-and-feel defaults active when the border is built.
    UIDefaults defaults = UIManager.getLookAndFeelDefaults();
    highlight = defaults.getColor("controlLtHighlight");
    shadow = defaults.getColor("controlDkShadow");

    splitPane = c;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
    Dimension size = c.getSize();

    // Fills the outline with the component background before drawing the edge lines over it.
    g.setColor(c.getBackground());
    g.drawRect(x, y, w - 1, h - 1);

    // 1 = horizontal
    if (splitPane.getOrientation() == 1) {
      g.setColor(highlight);
      // The lines use component coordinates from 0,0 rather than the x and y arguments.
      g.drawLine(0, 0, 0, size.height);
      g.setColor(shadow);
      g.drawLine(size.width - 1, 0, size.width - 1, size.height);
    }
    else {
      g.setColor(highlight);
      g.drawLine(0, 0, size.width, 0);
      g.setColor(shadow);
      g.drawLine(0, size.height - 1, size.width, size.height - 1);
    }
  }

 public Insets getBorderInsets(Component c) {
    if (splitPane != null) {
      if (splitPane.getOrientation() == 1) //  1 = horizontal
        return new Insets(0, 1, 0, 1);
      else
        return new Insets(1, 0, 1, 0);
    }
    else
      return new Insets(1, 1, 1, 1);
  }

  public boolean isBorderOpaque() {
    return true;
  }
}
