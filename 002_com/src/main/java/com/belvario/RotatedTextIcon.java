package com.belvario;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * Draws a text turned on its side, in the component's font and colour: rotation 0 reads from
 * bottom to top, any other value from top to bottom.
 */
class RotatedTextIcon implements Icon
{
  private final Component _component;
  private final int _rotation;
  private String _label;

  RotatedTextIcon(Component component, String label, int rotation)
  {
    _component = component;
    _label = label;
    _rotation = rotation;
  }

  public void setLabel(String label)
  {
    _label = label;
  }

  private FontMetrics metrics()
  {
    return _component.getFontMetrics(_component.getFont());
  }

  public int getIconWidth()
  {
    return metrics().getHeight();
  }

  public int getIconHeight()
  {
    return metrics().stringWidth(_label);
  }

  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setFont(_component.getFont());
    g2.setColor(_component.getForeground());
    FontMetrics fm = metrics();
    if (_rotation == 0)
    {
      g2.translate(x + fm.getAscent(), y + getIconHeight());
      g2.rotate(-Math.PI / 2);
    }
    else
    {
      g2.translate(x + fm.getDescent(), y);
      g2.rotate(Math.PI / 2);
    }
    g2.drawString(_label, 0, 0);
    g2.dispose();
  }
}
