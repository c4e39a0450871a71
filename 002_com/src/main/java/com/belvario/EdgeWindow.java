package com.belvario;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;

import javax.swing.JWindow;

/**
 * Plain window filled with its background color; paints nothing itself.
 */
class EdgeWindow extends JWindow
{
  /**
   * Cstr.
   */
  EdgeWindow(Frame f)
  {
    this(f, Color.black);
  }

  /**
   * Cstr.
   */
  EdgeWindow(Frame f, Color col)
  {
    super(f);
    setBackground(col);
  }

  /**
   * Nothing is painted, not even children, so only the background color set in the constructor
   * shows.
   */
  @Override
  public void paint(Graphics g)
  {
  }

}
