/*
 * Undecorated owned window whose content pane is a BorderLayout panel; a ResizeHandler receives
 * that panel's mouse and motion events, and gaining focus is forwarded as a window-activated
 * event. An added component is placed in the centre and given a lowered bevel border, and its
 * earlier border is put back on dispose. Insets come from the raised bevel border, so content is
 * laid out inside it. The minimum size is kept in a field here rather than by the superclass.
 */
package com.belvario;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * A resizable window.
 */
class ResizableWindow extends JWindow
{
  /**
   * Also the source of getInsets, so replacing it changes the layout insets as well.
   */
  protected Border _border = BorderFactory.createBevelBorder(BevelBorder.RAISED);
  /**
   * Built during field initialisation, before the constructor body runs, and hooked to the content
   * panel at the end of the constructor.
   */
  ResizeHandler _borderListener = new ResizeHandler(this, this);

  WindowBorder _dragWindow;

  Dimension _minSize = new Dimension(10, 10);
  Dimension _initSize;
  Point _initLocation;
  Frame _frame;

  int _resizeMode;

  Color _color = Color.lightGray;

  JPanel _contentPanel;
  JComponent _mainComp;
  Border _oldBorder;

  public static final int TOP_LEFT_CORNER = 0;
  public static final int TOP_LINE = 1;
  public static final int TOP_RIGHT_CORNER = 2;
  public static final int RIGHT_LINE = 3;
  public static final int RIGHT_BOTTOM_CORNER = 4;
  /**
   * Alias: both names have the same value.
   */
  public static final int BOTTOM_RIGHT_CORNER = RIGHT_BOTTOM_CORNER;
  public static final int BOTTOM_LINE = 5;
  public static final int BOTTOM_LEFT_CORNER = 6;
  public static final int LEFT_BOTTOM_CORNER = BOTTOM_LEFT_CORNER;
  public static final int LEFT_LINE = 7;

  /**
   * Cstr.
   */
  public ResizableWindow(Frame frame)
  {
    super(frame);

    // event forwarding
    addFocusListener(new WindowActivationForwarder(this));

    // contentPanel
    _contentPanel = new JPanel();
    _contentPanel.setLayout(new BorderLayout());
    setContentPane(_contentPanel);

    _frame = frame;

    // Listeners are added to the content panel, so the resize handler sees mouse events over the
    // panel area.
    _contentPanel.addMouseListener(_borderListener);
    _contentPanel.addMouseMotionListener(_borderListener);
  }

  /**
   * Creates the drag window, optionally with the given border color.
   */
  final WindowBorder createDragWindow(Color color)
  {
    WindowBorder win = new WindowBorder(_frame);
    if (color != null)
      win.setBorderColor(color);
    return win;
  }

  /**
   * add Comp
   */
  @Override
  public Component add(Component comp)
  {
    // BorderLayout keeps one centre component, so each add replaces the last one, and the two
    // fields track only the most recent JComponent.
    _contentPanel.add(comp, BorderLayout.CENTER);
    if (comp instanceof JComponent)
    {
      _mainComp = (JComponent) comp;
      _oldBorder = _mainComp.getBorder();
      _mainComp.setBorder(BorderFactory.createLoweredBevelBorder());
    }
    return comp;
  }

  @Override
  public void dispose()
  {
    // Puts back the border saved in add before the window is released.
    if (_mainComp != null)
      _mainComp.setBorder(_oldBorder);
    super.dispose();
  }

  @Override
  public void setMinimumSize(Dimension minSize)
  {
    _minSize = minSize;
  }

  @Override
  public Dimension getMinimumSize()
  {
    return _minSize;
  }

  @Override
  public Insets getInsets()
  {
    return _border.getBorderInsets(this);
  }

}
