/*
 * Resizable owned window that registers a HideOnCloseAdapter as its window listener and draws its
 * border over its content after the normal paint.
 */
package com.belvario;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.FocusEvent;

/**
 * A dialog-like component.
 */
class FloatingDialog extends ResizableWindow
{
  /**
   * Cstr
   */
  public FloatingDialog(Frame frame)
  {
    super(frame);

    addWindowListener(new HideOnCloseAdapter(this));
  }

  @Override
  public void processFocusEvent(FocusEvent f)
  {
    super.processFocusEvent(f);
  }

  /**
   * Paints the window and its border.
   */
  @Override
  public void paint(Graphics g)
  {
    super.paint(g);
    // The border is painted after super.paint so child components cannot cover it.
    if (_border != null)
    {
      Dimension d = getSize();
      _border.paintBorder(this, g, 0, 0, d.width, d.height);
    }
  }

}
