package com.belvario;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Application-wide listener of a ColumnTable: a press on one of its rows selects it, a press
 * elsewhere takes the keyboard focus from it, and key presses move the selection.
 */
class MouseEventListener implements AWTEventListener
{
  final ColumnTable table;

  MouseEventListener(ColumnTable table)
  {
    this.table = table;
  }

  public void eventDispatched(AWTEvent e)
  {
    if (e.getID() == KeyEvent.KEY_PRESSED)
    {
      table.handleKeyEvent(e);
    }
    else if (e.getID() == MouseEvent.MOUSE_PRESSED)
    {
      Object source = e.getSource();
      if (source instanceof Component && SwingUtilities.isDescendingFrom((Component) source, table))
        table.handleMouseEvent(e, false);
      else
        table._hasFocus = false;
    }
  }
}
