package com.belvario;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JPanel;

import com.belvario.util.ComponentPositionComparator;

/**
 * DockPanel is used to implement dockable GUI.
 * It is used to wrap a dockable component and shows
 * a small draggable TitleBar for docking.
 * <p/>
 * In order to make your component dockable,
 * place your component in DockPanel as below:
 * <pre>        JTextPane member = new JTextPane();
 *
 *        // use member as its center component
 *        DockPanel dockpane = new DockPanel(member, "Test" ,true);
 *
 *        // place DockPanel in other component which supports dockable feature.
 *        JFrame jframe = new JFrame("Test Dockable");
 *        jframe.getContentPane().add(dockpane, BorderLayout.CENTER);
 * </pre>
 *
 * @see MultiSplitPane
 */

public class DockPanel
    extends JPanel implements PropertyChangeListener
{

  public static final int CLOSE_BUTTON = 0;

  //set internally
  boolean _isVertical;
  DockingPanel _titleBar;
  Component _comp;

  boolean _isAutoArrange = false;
  boolean _isClosed;

  //save states for restore
  boolean _wasFloating;
  Point _prevLocation;
  Dimension _prevSize;
  Component _prevLeft;
  Component _prevRight;
  float _prevWeight;

  public static final int DOCK_ANYWHERE = 0;
  public static final int DOCK_FIRST = 1;
  public static final int DOCK_LAST = 2;

  int _dockPref = DOCK_ANYWHERE;

  /**
   * Creates a DockPanel with default title bar's color.
   *
   * @param compInCenter the component contained in the DockPanel
   * @param title        the DockPanel title
   */
  public DockPanel(Component compInCenter, String title)
  {
    this(compInCenter, title, false);
  }

  /**
   * Creates a DockPanel with default title bar's color.
   *
   * @param compInCenter the component contained in the DockPanel
   * @param title        the DockPanel title
   * @param isVertical   true if stacked vertically
   */
  public DockPanel(Component compInCenter, String title, boolean isVertical)
  {
    this(compInCenter, title, null,
         DockingPanel.NO_FUCOS_STARTING_COLOR,
         DockingPanel.NO_FUCOS_ENDING_COLOR,
         isVertical
    );
  }

  /**
   * Creates a DockPanel with default title bar's color.
   *
   * @param compInCenter the component contained in the DockPanel
   * @param title        the DockPanel title
   * @param isVertical   true if stacked vertically
   * @param icon         DockPanel title icon
   */
  public DockPanel(Component compInCenter, String title, Icon icon, boolean isVertical)
  {
    this(compInCenter, title, icon,
         DockingPanel.NO_FUCOS_STARTING_COLOR,
         DockingPanel.NO_FUCOS_ENDING_COLOR,
         isVertical);
  }

  /**
   * Creates a DockPanel.
   *
   * @param compInCenter the center component that is added to this DockPanel
   * @param title        the DockPanel title
   * @param icon         DockPanel title icon
   * @param leftColor    the title bar color
   * @param rightColor   the title bar color on the right side
   * @param isVertical   true if stacked vertically
   */
  DockPanel(Component compInCenter, String title, Icon icon, Color leftColor, Color rightColor, boolean isVertical)
  {
    super();

    _comp = compInCenter;
    //BorderLayout for the DockPanel itself
    setLayout(new BorderLayout());

    _titleBar = new DockingPanel(this, title, icon, leftColor, rightColor, isVertical);
    _titleBar.addActionListener(new CloseListener(this));
    _isVertical = isVertical;

    if (_isVertical)
    {
      add(_titleBar, BorderLayout.WEST);
    }
    else
    {
      add(_titleBar, BorderLayout.NORTH);
    }

    add(_comp, BorderLayout.CENTER);

  }

  public void setComponent(Component c)
  {
    //remove old one if not null
    if (_comp != null)
    {
      // The old component is removed only if it is still a child, so a component already moved
      // elsewhere is left alone.
      Component comps[] = getComponents();
      for (int i = 0; i < comps.length; i++)
      {
        if (comps[i] == _comp)
        {
          remove(_comp);
          break;
        }
      }
    }

    _comp = c;
    add(_comp, BorderLayout.CENTER);
  }

  /**
   * Clears the split pane remembered by the title bar when a property changes.
   *
   * @param event the property change event
   */
  @Override
  public void propertyChange(PropertyChangeEvent event)
  {
    // Any property change drops the remembered split pane, so the next close reads it again from
    // getParent().
    _titleBar._splitPaneWhenDocked = null;
  }

  /**
   * Returns the component which is centered in this DockPanel.
   */
  public Component getComponent()
  {
    return _comp;
  }

  /**
   * Returns the title bar.
   */
  public TitledPanel getTitleBar()
  {
    return _titleBar;
  }

  /**
   * Sets the color of the title.
   *
   * @param activeLeft    left color for the active DockingPanel
   * @param activeRight   right color for the active DockingPanel
   * @param inactiveLeft  left color for inactive DockingPanel
   * @param inactiveRight right color for inactive DockingPanel
   */
  public void setTitleBarColors(Color activeLeft, Color activeRight, Color inactiveLeft, Color inactiveRight)
  {
    _titleBar.setColors(activeLeft, activeRight, inactiveLeft, inactiveRight);
  }

  /**
   * Sets the DockPanel docking preference.
   * <br>The value can be one of these:
   * <li> DockPanel.DOCK_ANYWHERE which is default if not set explicitly.
   * <li> DockPanel.DOCK_FIRST
   * <li> DockPanel.DOCK_LAST
   *
   * @param dockpref the DockPanel docking preference
   */
  public void setDockPreference(int dockpref)
  {
    _dockPref = dockpref;
  }

  /**
   * Returns the DockPanel docking preference.
   * <br>The value can be one of these:
   * <li> DockPanel.DOCK_ANYWHERE which is default if not set explicitly.
   * <li> DockPanel.DOCK_FIRST
   * <li> DockPanel.DOCK_LAST
   *
   * @return the DockPanel docking preference
   */
  public int getDockPreference()
  {
    return _dockPref;
  }

  /**
   * Sets the floating frame size.
   *
   * @param size floating frame size
   */
  public void setFloatingFrameSize(Dimension size)
  {
    if (_titleBar._floatingWindow != null)
    {
      // A null size falls back to the size saved on close, which is itself null unless the panel
      // was floating then.
      _titleBar._floatingWindow.setSize(size != null ? size : _prevSize);
    }
  }

  /**
   * Returns the floating frame size.
   *
   * @return floating frame size
   */
  public Dimension getFloatingFrameSize()
  {
    if (_titleBar._floatingWindow != null)
    {
      return _titleBar._floatingWindow.getSize();
    }
    // Returns null whenever the title bar has no floating window, including before the first
    // float.
    return null;
  }

  public boolean isFloating()
  {
    return _titleBar.isFloating();
  }

  /**
   * Sets if the DockPanel is dockable.
   *
   * @param isDockable true if the DockPanel is dockable
   * @see #isDockable()
   */
  public void setDockable(boolean isDockable)
  {
    _titleBar.setDockable(isDockable);
  }

  /**
   * Returns true if the DockPanel is dockable.
   *
   * @return true if the DockPanel is dockable
   * @see #setDockable(boolean)
   */
  public boolean isDockable()
  {
    return _titleBar.isDockable();
  }

  /**
   * Closes this DockPanel, which means this DockPanel is
   * removed from the containing MultiSplitPane.
   */
  public void close()
  {
    closeInternal(true);
  }

  void closeInternal(boolean doRemove)
  {
    DockEvent dockEvent = new DockEvent(this, 103, getBounds());

    // The frame is captured while this panel is still in its hierarchy, before it may be removed
    // below.
    _titleBar._frame = ComponentPositionComparator.getParentFrame(this);

    _wasFloating = _titleBar.isFloating();
    if (_wasFloating)
    {
      // The floating window's own position and size are saved so restore can float it again at the
      // same place.
      _prevLocation = _titleBar._floatingWindow.getLocationOnScreen();
      _prevSize = getFloatingFrameSize();
      if (doRemove)
      {
        _titleBar.scheduleUpdate();
      }
    }
    else
    {
      //save the states for restore
      MultiSplitPane dockPane = _titleBar._splitPaneWhenDocked;
      if (dockPane == null)
      {
        // This assumes the docked parent is a MultiSplitPane; any other parent throws
        // ClassCastException here.
        dockPane = (MultiSplitPane) getParent();
        _titleBar._splitPaneWhenDocked = dockPane;
      }
      _prevLocation = getLocationOnScreen();

      // The weight and both neighbours are read before removePane, because after removal this
      // panel is no longer in dockPane.
      _prevWeight = dockPane.getCurrentWeight(this);
      _prevLeft = dockPane.getPrevious(this);
      _prevRight = dockPane.getNext(this);

      //do remove from parent SplitPane
      if (doRemove)
      {
        dockPane.removePane(this);
      }
    }

    _isClosed = true;
    fireDockEvent(dockEvent);
  }

  /**
   * Restores its previous size and position.
   */
  public boolean restore()
  {
    return restore(null, null);
  }

  /**
   * Restores with the specified coordinate and size in screen coordinates.
   * If location is null(= not specified), its last location is used.
   * If size is null(=not specified), its last size is used.
   *
   * @param location upper left coordinate of the restored DockPanel
   * @param size     size of the restored DockPanel
   */
  public boolean restore(Point location, Dimension size)
  {
    // Restoring a panel that is not closed does nothing and reports false.
    if (!_isClosed)
    {
      return false;
    }

    if (location == null)
    {
      location = _prevLocation;
    }
    if (size == null)
    {
      size = _prevSize;
    }

    setVisible(true);

    if (_wasFloating)
    {
      _titleBar.doFloat(location, size, true, false, false);
    }
    else
    {
      DockEvent dockEvent = new DockEvent(this, 105, getBounds());
      _titleBar.scheduleUpdate();
      _titleBar.scheduleDock();

      MultiSplitPane dockPane = _titleBar._splitPaneWhenDocked;

      // With no remembered split pane there is nowhere to dock, so the panel is floated instead
      // and the docked branch ends here.
      if (dockPane == null)
      {
        _titleBar.doFloat(location, true, false, false);
        return true;
      }

      //set its weight same as original
      if (_prevLeft != null && !(_prevLeft instanceof DockPanel))
      {
        dockPane.addPaneAfter(this, _prevLeft, _prevWeight);
      }
      else if (_prevRight != null && !(_prevRight instanceof DockPanel))
      {
        dockPane.addPaneBefore(this, _prevRight, _prevWeight);
      }
      else
      {
        boolean isAdded = false;
        // The first pane matching either saved neighbour decides the side, so a surviving left
        // neighbour wins only if it comes first.
        Component comps[] = dockPane.getPanes();
        for (int i = 0; i < comps.length; i++)
        {
          if (comps[i] == _prevLeft)
          {
            dockPane.addPaneAfter(this, _prevLeft, _prevWeight);
            isAdded = true;
            break;
          }
          else if (comps[i] == _prevRight)
          {
            dockPane.addPaneBefore(this, _prevRight, _prevWeight);
            isAdded = true;
            break;
          }
        }

        //OK. seems that _prevLeft is also removed.
        //use the default docking preference.
        if (!isAdded)
        {
          switch (getDockPreference())
          {
            case DockPanel.DOCK_FIRST:
              dockPane.addFirst(this);
              break;
            case DockPanel.DOCK_LAST:
              dockPane.addLast(this);
              break;
            default://case DockPanel.DOCK_ANYWHERE:
              dockPane.addPane(this);
          }
        }
      }

      dockPane.revalidate();
      dockPane.repaint();
      fireDockEvent(dockEvent);
    }//restore as docked

    //focus the title bar
    _titleBar.setFocus(true);
    // The closed flag is cleared only after a successful float or dock, so an exception above
    // leaves the panel still marked closed.
    _isClosed = false;
    return true;
  }

  //also register the listener on the title bar
  @Override
  public void addFocusListener(FocusListener fl)
  {
    // _titleBar is null while the JPanel super constructor runs, and it may register listeners
    // before this class sets the field.
    if (_titleBar != null)
    {
      _titleBar.addFocusListener(fl);
    }
    super.addFocusListener(fl);
  }

  //also unregister the listener from the title bar
  @Override
  public void removeFocusListener(FocusListener fl)
  {
    if (_titleBar != null)
    {
      _titleBar.removeFocusListener(fl);
    }
    super.removeFocusListener(fl);
  }

  /*
    * Sets the parent frame used by the title bar.
  */
  public void setFrame(Frame f)
  {
    _titleBar._frame = f;
  }

  /**
   * Floats the DockPanel at the given location with the given size.
   */
  public void doFloat(Point location, Dimension size)
  {
    _titleBar.doFloat(location, size, true, false, false);
  }

  /**
   * Adds a docking listener to the title bar.
   *
   * @param listener listener for this event.
   */
  public synchronized void addDockingListener(ActionListener listener)
  {
    _titleBar.addDockingListener(listener);
  }

  /**
   * Removes a docking listener from the title bar.
   * see addDockingListener
   *
   * @param listener listener for this event.
   */
  public synchronized void removeDockingListener(ActionListener listener)
  {
    _titleBar.removeDockingListener(listener);
  }

  /**
   * Nofity observers
   */
  protected void fireDockEvent(DockEvent de)
  {
    if (de == null)
    {
      return;
    }

    _titleBar.fireDockingEvent(de);
  }

  //also applies to the internal floating window
  @Override
  public void setVisible(boolean visible)
  {
    // A floating panel lives in its own window, so hiding only this panel would leave that window
    // on screen.
    if (_titleBar != null && _titleBar.isFloating() && _titleBar._floatingWindow != null)
    {
      _titleBar._floatingWindow.setVisible(visible);
    }
    super.setVisible(visible);
  }

  /**
   * Sets the tool tip on the buttons.
   *
   * @param idx button index
   * @param tip tool tip contents
   */
  public void setToolTipText(int idx, String tip)
  {
    // Only CLOSE_BUTTON is valid here; subclasses that add buttons override this method.
    if (idx == CLOSE_BUTTON)
    {
      _titleBar._closeWinBtn.setToolTipText(tip);
    }
    else
    {
      throw new IllegalArgumentException("Unknown argument:" + idx);//NOI18N
    }
  }
}
