/*
 * Lets a titled header move the panel given as its parent between a floating dialog and a slot in
 * a split pane, and tracks whether that header has focus. doFloat remembers the split pane to
 * return to, puts the parent panel into a FloatingDialog on the first call, shows it and fires a
 * DockEvent. During a drag, showDropIndicator draws a thin line at the near or far edge of the
 * hovered component, and dockAtPoint uses the same half-way rule to insert the panel before or
 * after it. _splitPane, _currentComponent and _frame must be set before the drop and float methods
 * run. Mouse presses seen toolkit-wide switch the title gradient between the focus and no-focus
 * color pairs.
 */
package com.belvario;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import com.belvario.util.ComponentPositionComparator;

/**
 * This class handles dockable features.
 */

class DockingPanel extends TitledPanel
{

  /**
   * Split pane that currently holds _parent; removeAndCollapse is called on it before the panel
   * floats or is docked elsewhere.
   */
  MultiSplitPane _parentSplitPane;
  Point _initPoint;
  DockSides _frameWindow;
  /**
   * Static, so one indicator window is shared by every docking panel; it is created on the first
   * showDropIndicator call and tied to that panel's _frame.
   */
  static EdgeWindow _indicatorWindow;
  Dimension _originalSize;
  MultiSplitPane _splitPane;
  boolean _canDock;

  boolean _isDockable = true;
  boolean _isFloating;
  boolean _isFloatable = true;
  boolean _isDraggable = true;
  boolean _drawRectWhenMousePressed = true;
  boolean _canLeaveDockingStation = true;

  FloatingDialog _floatingWindow;
  Frame _frame;
  Component _currentComponent;
  Cursor _oldCursor;
  boolean _isMouseDbClicked;
  boolean _isMouseDragged = false;

  boolean _isFocused = false;

  /**
   * Split pane to return to when docking again; it stays null for a panel that sat directly in the
   * frame, which makes doDockAfterDbClicked return false.
   */
  MultiSplitPane _splitPaneWhenDocked;

  DockPanel _parentDockPanel;

  int _dividerWidth = 5;
  boolean _isTopInFrame = false;
  ActionListener actionListener = null;
  /**
   * Registered with the toolkit only while this panel is displayable; see addNotify and
   * removeNotify.
   */
  private final AWTEventListener _mousePressWatcher = new MousePressWatcher(this);

  // darkish blue
  final static Color FOCUS_STARTING_COLOR = new Color(0, 0, 101);
  // very light blue
  final static Color FOCUS_ENDING_COLOR = new Color(200, 225, 225);

  // gray
  final static Color NO_FUCOS_STARTING_COLOR = new Color(140, 140, 140);
  // slightly lighter
  final static Color NO_FUCOS_ENDING_COLOR = new Color(195, 195, 195);

  /**
   * Gradient pairs used by setFocus; if either color of a pair is null, that state keeps whatever
   * background it already had.
   */
  Color _focusStartingColor = FOCUS_STARTING_COLOR;
  Color _focusEndingColor = FOCUS_ENDING_COLOR;
  Color _noFocusStartingColor = NO_FUCOS_STARTING_COLOR;
  Color _noFocusEndingColor = NO_FUCOS_ENDING_COLOR;

  public DockingPanel(DockPanel parent, String title, boolean isVertical)
  {
    this(parent, title, null, NO_FUCOS_STARTING_COLOR, NO_FUCOS_ENDING_COLOR, isVertical);
  }

  public DockingPanel(DockPanel parent, String title, Icon icon, boolean isVertical)
  {
    this(parent, title, icon, NO_FUCOS_STARTING_COLOR, NO_FUCOS_ENDING_COLOR, isVertical);
  }
  
  public DockingPanel(DockPanel parent, String title)
  {
    this(parent, title, false);
  }

  /**
   *  Construct a new panel.
   */
  public DockingPanel(DockPanel parent, String title, Icon icon, Color topColor, Color bottomColor, boolean isVertical)
  {
    // The last argument true makes TitledPanel build a close button; _clabelctl is created in that
    // constructor, so it is non-null on the next line.
    super(parent, title, icon, isVertical, true);

    _parentDockPanel = parent;
    _clabelctl.setForeground(Color.white);

    if (topColor != null && bottomColor != null)
    {
      setGradientBackground(topColor, bottomColor, !isVertical);
    }

    addMouseListener(new DockTitleMouseHandler(this));
    addMouseMotionListener(new DockDragMotionListener(this));
  }

  public void addNotify()
  {
    super.addNotify();
    // Pairing the add here with the remove in removeNotify keeps the toolkit from holding this
    // panel after it leaves the component tree.
    Toolkit.getDefaultToolkit().addAWTEventListener(_mousePressWatcher,
                                                    AWTEvent.MOUSE_EVENT_MASK);
  }

  public void removeNotify()
  {
    Toolkit.getDefaultToolkit().removeAWTEventListener(_mousePressWatcher);
    super.removeNotify();
  }

  /**
   * startFocusTop and endFocusTop form the focused pair, startFocusBottom and endFocusBottom the
   * unfocused pair; the new colors appear only at the next focus change, because setFocus repaints
   * only then.
   */
  public void setColors(Color startFocusTop, Color endFocusTop, Color startFocusBottom, Color endFocusBottom)
  {
    _focusEndingColor = endFocusTop;
    _focusStartingColor = startFocusTop;
    _noFocusEndingColor = endFocusBottom;
    _noFocusStartingColor = startFocusBottom;
  }

  /**
   * Update focus states.
   */
  void updateFocus(AWTEvent ev)
  {
    boolean focused = false;
    Object src = ev.getSource();

    // The event must be a MouseEvent, or this cast throws ClassCastException.
    MouseEvent mouseEvent = (MouseEvent)ev;

    if (_parent.isVisible())
    {
      Point p = mouseEvent.getPoint();

      // Converts the press from its source's coordinates into _parent's, so a press anywhere
      // inside _parent's bounds counts as focus.
      Point ptDest = SwingUtilities.convertPoint((Component)ev.getSource(), p, _parent);
      if (_parent.contains(ptDest))
      {
        focused = true;
      }
      else if (_floatingWindow != null && src == _floatingWindow)
      {
        focused = true;
      }
    }
    // A hidden _parent always ends up unfocused.
    setFocus(focused);
    // A FocusEvent from _parentDockPanel is processed on every call, even when the state did not
    // change.
    processFocusEvent(new FocusEvent(_parentDockPanel, _isFocused ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST));
  }

  public boolean isFocused()
  {
    return _isFocused;
  }

  public void setFocus(boolean focused)
  {
    // The gradient and repaint change only on a real transition; if focused but the focus pair is
    // null, the unfocused pair is applied instead.
    if (_isFocused != focused)
    {
      if (focused && _focusStartingColor != null && _focusEndingColor != null)
      {
        setGradientBackground(_focusStartingColor, _focusEndingColor, !_isVertical);
      }
      else if (_noFocusStartingColor != null && _noFocusEndingColor != null)
      {
        setGradientBackground(_noFocusStartingColor, _noFocusEndingColor, !_isVertical);
      }

      repaint();
    }

    _isFocused = focused;
  }

  /**
  * Adds the specified action listener to receive docking events
  * from this panel.
  *
  * @param l the action listener
  */
  public synchronized void addDockingListener(ActionListener l)
  {
    if (l == null)
    {
      return;
    }
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  /**
  * Removes the specified action listener.
  *
  * @param l the action listener
  */
  public synchronized void removeDockingListener(ActionListener l)
  {
    if (l == null)
    {
      return;
    }
    actionListener = AWTEventMulticaster.remove(actionListener, l);
  }

  /**
  * Notifies all listeners that have registered interest for
  * notification on this event type.
  */
  protected void fireDockingEvent(DockEvent ev)
  {
    if (actionListener != null)
    {
      // Listeners run synchronously on the calling thread.
      actionListener.actionPerformed(ev);
    }
  }

  /**
  * Double clicked handler.
  */
  public boolean doDockAfterDbClicked()
  {
    // Returns false without moving anything when docking is disabled or there is no remembered
    // split pane.
    if (_splitPaneWhenDocked == null)
    {
      return false;
    }
    if (!_isDockable)
    {
      return false;
    }

    DockPanel par = (DockPanel)_parent;

    // _floatingWindow must already exist; its screen position and size are stored on the DockPanel
    // before restore, and _isFloating clears only if restore succeeds.
    par._prevLocation = _floatingWindow.getLocationOnScreen();
    par._prevSize = _floatingWindow.getSize();

    if (!par.restore())
    {
      return false;
    }
    _isFloating = false;

    return true;
  }

  /**
   * Switch from dock mode to floating mode.
   */
  public void doFloat(Point p, boolean firstTime, boolean removeAndCollapse, boolean isCollapsible)
  {

    doFloat(p, null, firstTime, removeAndCollapse, isCollapsible);
  }

  /**
   * Switch from dock mode to floating mode.
   */
  public void doFloat(Point p, Dimension size, boolean firstTime, boolean removeAndCollapse, boolean isCollapsible)
  {
    // The event captures this header's bounds before anything moves.
    DockEvent ev = new DockEvent(_parentDockPanel, 104, getBounds());

    // The panel leaves its split pane only when all three conditions hold; the result records
    // whether it was the top pane in the frame.
    if (isCollapsible && _parentSplitPane != null && removeAndCollapse)
    {
      _isTopInFrame = _parentSplitPane.removeAndCollapse(_parent);
    }

    // The return target is recorded only on the docked-to-floating transition, so floating an
    // already floating panel keeps the earlier target.
    if (!_isFloating)
    {

      // A pane docked directly in the frame has no split pane to return to
      if (_currentComponent == _frame || _isTopInFrame)
      {
        _splitPaneWhenDocked = null;
      }
      else
      {
        _splitPaneWhenDocked = _parentSplitPane;
      }
    }

    // Later calls reuse the existing dialog and ignore size; on the first call a null size falls
    // back to _parent's preferred size.
    if (firstTime)
    {
      _floatingWindow = new FloatingDialog(_frame);
      _floatingWindow.add(_parent);
      _parent.setVisible(true);

      if (size == null)
      {
        size = _parent.getPreferredSize();
      }
      _floatingWindow.setSize(size);
    }

    _floatingWindow.setLocation(p);

    _isFloating = true;
    _isMouseDbClicked = true;

    // The dialog is shown now and again through a queued ShowFloatingRunnable after the current
    // event finishes.
    scheduleShow();

    _floatingWindow.show();
    // The frame is asked for focus before the dialog, so the dialog's request comes last.
    _frame.requestFocus();
    _floatingWindow.requestFocus();
    setFocus(true);

    fireDockingEvent(ev);
  }

  void showDropIndicator(MouseEvent ev, Component comp)
  {
    Point dest = ev.getPoint();

    // The pointer is compared with half the component's height or width; for a component 200 high,
    // y 130 is above 100 and puts the line at the bottom edge, while y 100 puts it at the top.
    Point ptCurrent = SwingUtilities.convertPoint((Component)ev.getSource(), dest, comp);
    Dimension size = comp.getSize();

    Point dropPt = null;
    Dimension dropSize = null;

    Point locPanel = comp.getLocationOnScreen();
    Dimension sizePanel = comp.getSize();

    // Panes stacked top to bottom
    if (_splitPane.getOrientation() == 0)
    {
      // The line is 2 pixels thick and spans the whole split pane's width, but starts at the
      // hovered component's screen x.
      dropSize = new Dimension(_splitPane.getSize().width, 2);
      if (ptCurrent.y > size.height / 2)
      {
        dropPt = new Point(locPanel.x, locPanel.y + sizePanel.height);
      }
      else
      {
        dropPt = new Point(locPanel.x, locPanel.y);
      }
    }
    else
    {
      dropSize = new Dimension(2, _splitPane.getSize().height);
      if (ptCurrent.x > size.width / 2)
      {
        dropPt = new Point(locPanel.x + sizePanel.width, locPanel.y);
      }
      else
      {
        dropPt = new Point(locPanel.x, locPanel.y);
      }
    }

    if (_indicatorWindow == null)
    {
      _indicatorWindow = new EdgeWindow(_frame, Color.blue);
    }
    if (!_indicatorWindow.isVisible())
    {
      _indicatorWindow.setVisible(true);
    }
    _indicatorWindow.setBounds(dropPt.x, dropPt.y, dropSize.width, dropSize.height);
    _indicatorWindow.repaint();
  }

  void scheduleDock()
  {
    // Hiding the indicator is queued to run on the event thread after the current event.
    SwingUtilities.invokeLater(new IndicatorHider(this));
  }

  public void setDockable(boolean isDockable)
  {
    _isDockable = isDockable;
  }

  public boolean isDockable()
  {
    return _isDockable;
  }

  void dockAtPoint(Point ptCurrent)
  {
    // Add the pane.
    float weight = 1.0f;
    // The existing weight is kept only when the panel moves within the same split pane, and is
    // read before the removal below while _parent is still in it; otherwise 1.0 is used.
    if (_parentSplitPane == _splitPane)
    {
      weight = _parentSplitPane.getWeight(_parent);
    }
    if (_parentSplitPane != null)
    {
      _isTopInFrame = _parentSplitPane.removeAndCollapse(_parent);
    }

    // Uses the same half-way rule as showDropIndicator, so the panel lands where the line was
    // drawn; with a width of 300, x 150 is not greater than 150 and inserts before.
    Dimension size = _currentComponent.getSize();
    // Panes stacked top to bottom
    if (_splitPane.getOrientation() == 0)
    {
      // The stacked branch returns early, and the side-by-side branch falls through to the shared
      // tail; both record the target and call onContainerAttached.
      if (ptCurrent.y > size.height / 2)
      {
        _splitPane.addPaneAfter(_parent, _currentComponent, weight);
        _splitPaneWhenDocked = _splitPane;
        onContainerAttached(_splitPane);
        return;
      }
      else
      {
        _splitPane.addPaneBefore(_parent, _currentComponent, weight);
        _splitPaneWhenDocked = _splitPane;
        onContainerAttached(_splitPane);
        return;
      }
    }
    else
    {
      if (ptCurrent.x > size.width / 2)
      {
        _splitPane.addPaneAfter(_parent, _currentComponent, weight);
      }
      else
      {
        _splitPane.addPaneBefore(_parent, _currentComponent, weight);
      }
    }
    _splitPaneWhenDocked = _splitPane;
    onContainerAttached(_splitPane);
  }

  /**
   * Empty hook called after every dock with the receiving split pane.
   */
  void onContainerAttached(Container pane) {

  }

  void scheduleUpdate()
  {
    // Queues a FloatingWindowCloser on the event thread.
    SwingUtilities.invokeLater(new FloatingWindowCloser(this));
  }

  final void pause()
  {
    try
    {
      // Blocks the calling thread for 100 ms; interruption is swallowed.
      Thread.sleep(100);
    }
    catch (Exception e)
    {
    }
  }

  void scheduleShow()
  {
    SwingUtilities.invokeLater(new ShowFloatingRunnable(this));
  }

  void startDrag(Point p)
  {
    Point loc = getLocationOnScreen();
    loc.x += p.x;
    loc.y += p.y;

    if (_frameWindow == null)
    {
      // The dock-sides window is created once per panel and reused by later drags.
      _frameWindow = new DockSides(_frame);
    }
    _originalSize = _parent.getSize();
    if (!_drawRectWhenMousePressed)
    {
      return;
    }
  }

  Point convertToSplitPane(MultiSplitPane splitPane, Point pt)
  {
    Point ptSrc = getLocationOnScreen();
    Point ptDest = splitPane.getLocationOnScreen();
    // Screen offsets translate a point in this panel into split pane coordinates; with this panel
    // at (100,50), the split pane at (80,40) and pt (5,5), the result is (25,15).
    Point ptResult = new Point(ptSrc.x - ptDest.x + pt.x, ptSrc.y - ptDest.y + pt.y);
    return ptResult;
  }

  /**
   * Find the split pane at the specified location.
   */
  final MultiSplitPane findSplitPaneAt(Point p)
  {
    Frame frame = ComponentPositionComparator.getParentFrame(this);
    Point framePt = frame.getLocationOnScreen();

    Point ptThis = getLocationOnScreen();
    // Converts p from this panel into frame coordinates; with this panel at screen (300,200), the
    // frame at (100,100) and p (10,4), the frame point is (210,104).
    Point pt = new Point(ptThis.x + p.x - framePt.x, ptThis.y + p.y - framePt.y);

    Component comp = frame.findComponentAt(pt);
    // Climbs from the deepest component under the point to the first enclosing MultiSplitPane,
    // returning null if none encloses it.
    while (comp != null)
    {
      if (comp instanceof MultiSplitPane)
      {
        return (MultiSplitPane)comp;
      }
      comp = comp.getParent();
    }
    return null;
  }


  /**
  * Returns true while this panel is floating.
  */
  public boolean isFloating()
  {
    return _isFloating;
  }

  /**
  * If true, then this panel can transition between floating window
  * and within a split pane.
  */
  public void setFloatable(boolean floatable)
  {
    _isFloatable = floatable;
  }

  /**
  * If true, then this panel can transition between floating window
  * and within a split pane.
  */
  public boolean isFloatable()
  {
    return _isFloatable;
  }

  /**
  * If true, then this panel can be dragged.
  */
  public void setDraggable(boolean draggable)
  {
    _isDraggable = draggable;
  }

  /**
  * If true, then this panel can be dragged.
  */
  public boolean isDraggable()
  {
    return _isDraggable;
  }

  /**
  * Returns true to display a rectangle showing the pane bounds
  * when pane is pressed.
  */
  public boolean getDrawRectWhenMousePressed()
  {
    return _drawRectWhenMousePressed;
  }

  /**
  * If true, display a rectangle showing the pane bounds
  * when pane is pressed.
  */
  public void setDrawRectWhenMousePressed(boolean drawRect)
  {
    _drawRectWhenMousePressed = drawRect;
  }

  /**
  * If true, then pane can be dragged outside of docking stations.
  */
  public boolean canLeaveDockingStation()
  {
    return _canLeaveDockingStation;
  }

  /**
  * If true, then pane can be dragged outside of docking stations.
  */
  public void setCanLeaveDockingStation(boolean canLeaveDockingStation)
  {
    _canLeaveDockingStation = canLeaveDockingStation;
  }
}
