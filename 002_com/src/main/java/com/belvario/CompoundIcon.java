package com.belvario;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An image above a second icon (the rotated text of a vertical button or label), both centred;
 * gap 1 puts a few pixels between them, gap 0 none.
 */
class CompoundIcon implements Icon
{
  private static final int GAP = 4;
  private Icon _image;
  private final Icon _text;
  private final int _gap;

  CompoundIcon(Icon image, Icon text)
  {
    this(image, text, 1);
  }

  CompoundIcon(Icon image, Icon text, int gap)
  {
    _image = image;
    _text = text;
    _gap = gap * GAP;
  }

  public void setImageIcon(Icon image)
  {
    _image = image;
  }

  public int getIconWidth()
  {
    return Math.max(_image.getIconWidth(), _text.getIconWidth());
  }

  public int getIconHeight()
  {
    return _image.getIconHeight() + _gap + _text.getIconHeight();
  }

  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    int w = getIconWidth();
    _image.paintIcon(c, g, x + (w - _image.getIconWidth()) / 2, y);
    _text.paintIcon(c, g, x + (w - _text.getIconWidth()) / 2, y + _image.getIconHeight() + _gap);
  }
}
