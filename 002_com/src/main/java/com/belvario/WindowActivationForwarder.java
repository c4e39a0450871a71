package com.belvario;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;

/**
 * Fires a window activated event on the owner window when it gains focus.
 */
class WindowActivationForwarder extends FocusAdapter
{
  final ResizableWindow owner;

  /**
   * Cstr.
   */
  WindowActivationForwarder(ResizableWindow win)
  {
    this.owner = win;
  }

  /**
   * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
   */
  @Override
  public void focusGained(FocusEvent e)
  {
    // A synthetic activation event, dispatched synchronously to the owner's own window listeners
    // whenever focus arrives.
    owner.dispatchEvent(new WindowEvent(owner, WindowEvent.WINDOW_ACTIVATED));
  }
}
