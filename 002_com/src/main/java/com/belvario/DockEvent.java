package com.belvario;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

/**
 * DockableComponent Event.
 */
public class DockEvent extends ActionEvent
{
  /** Identifies that the Component was moved */
  public static final int COMPONENT_MOVED = 100;

  /** Identifies that the Component was resized */
  public static final int COMPONENT_RESIZED = 101;

  /** Identifies that the Component becomes visible */
  public static final int COMPONENT_SHOWN = 102;

  /** Identifies that the Component becomes invisible */
  public static final int COMPONENT_HIDDEN = 103;

  /** Identifies that the Component becomes floated */
  public static final int COMPONENT_FLOATED = 104;

  /** Identifies that the Component becomes docked */
  public static final int COMPONENT_DOCKED = 105;

  /**
   * null when the two-argument constructor is used.
   */
  Rectangle _rect;

  /**
   * Cstr.
   */
  public DockEvent(Component source, int id)
  {
    this(source, id, null);
  }

  /**
   * Cstr.
   */
  public DockEvent(Component source, int id, Rectangle bnd)
  {
    // The action command is always null; only the id and bounds carry information.
    super(source, id, null);
    _rect = bnd;
  }

  /**
   * Returns the bounds of the Dockable Component
   */
  public Rectangle getBounds()
  {
    return _rect;
  }
}
