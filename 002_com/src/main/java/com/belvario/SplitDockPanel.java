package com.belvario;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JPanel;

import com.belvario.util.ComponentPositionComparator;

/**
 * SplitDockPanel; extends DockPanel type dock panels and is associated with a MultiSplitPane.
 * Its title bar carries dock and float buttons.
 */

public class SplitDockPanel extends DockPanel {

  public static final int AUTO_HIDE_BUTTON = 1;
  public static final int DOCK_BUTTON = 2;
  ActionLabel _dockBtn;
  ActionLabel _floatBtn;
  int _dockState;

  MultiSplitPane _associatedSplitpane;
  float _weight;
  boolean _isFirst;

  /**
   Creates a SplitDockPanel.

   @param compInCenter the center component that is added to this DockPanel
   @param title the DockPanel title
   @param splitpaneWhenDocked the SpliPane on which this panel is docked
   @param weight the weight used when this is docked
   @param isFirst true if a SplitDockPanel that this one toggles with
   is in the first pane of the split
   */
  public SplitDockPanel(Component compInCenter,
          String title,
          MultiSplitPane splitpaneWhenDocked,
          float weight,
          boolean isFirst)
  {
    this(compInCenter, title, splitpaneWhenDocked, weight, isFirst, false);
  }

  /**
   Creates a SplitDockPanel with default title bar's color.

   @param compInCenter the component contained in the DockPanel
   @param title the DockPanel title
   @param splitpaneWhenDocked the SpliPane on which this panel is docked
   @param weight the weight used when this pane is docked
   @param isFirst true if a SplitDockPanel that this one toggles with
   is in the first pane of the split
   @param isVertical true if stacked vertically
   */
  public SplitDockPanel(Component compInCenter, String title, MultiSplitPane splitpaneWhenDocked, float weight, boolean isFirst, boolean isVertical)
  {
    super(compInCenter, title, isVertical);

    // This panel docks through its associated split pane and buttons, not by dragging, so ordinary
    // docking is turned off.
    setDockable(false);

    _associatedSplitpane = splitpaneWhenDocked;
    // The title bar gets the split pane up front so close and restore can use it even before this
    // panel has a parent.
    _titleBar._splitPaneWhenDocked = _associatedSplitpane;
    _weight = weight;
    _isFirst = isFirst;

    initTitleButtons(ComponentPositionComparator.getParentFrame(_associatedSplitpane));
  }

  private void initTitleButtons(Frame parentFrame)
  {
    //remember the parent frame
    setFrame(parentFrame);

    TitledPanel dp = _titleBar;
    // The overridden setToolTipText runs here, so this call must come after the title bar exists
    // and before any button tip is set.
    setToolTipText(CLOSE_BUTTON, "Close");

    JPanel dockBtnPanel = dp.getButtonPanel();
    _dockBtn = new ActionLabel(ComponentPositionComparator.getImage("dock.gif")); //NOI18N
    _dockBtn.setOpaque(false);
    // Because setToolTipText is overridden, _dockBtn must be assigned before this call, and
    // _floatBtn before the AUTO_HIDE_BUTTON call below.
    setToolTipText(DOCK_BUTTON, "Auto Hide");
    _dockBtn.addActionListener(new DockToFloatAction(this));

    _floatBtn = new ActionLabel(ComponentPositionComparator.getImage("float.gif")); //NOI18N
    _floatBtn.setOpaque(false);
    setToolTipText(AUTO_HIDE_BUTTON, "Dock");
    _floatBtn.addActionListener(new FloatToDockAction(this));
    if (_isVertical)
    {
      // Only the float button is placed in the panel; the dock button is created and wired but
      // never added here.
      dockBtnPanel.add(_floatBtn, BorderLayout.NORTH);
    }
    else
    {
      dockBtnPanel.add(_floatBtn, BorderLayout.WEST);
    }

    addFocusListener(new FloatingFocusLostListener(this));
  }

  /**
   Sets the tool tip on the buttons
   */
  @Override
  public void setToolTipText(int idx, String tip)
  {
    if (idx == CLOSE_BUTTON)
    {
      _titleBar._closeWinBtn.setToolTipText(tip);
    }
    else if (idx == AUTO_HIDE_BUTTON)
    {
      _floatBtn.setToolTipText(tip);
    }
    else if (idx == DOCK_BUTTON)
    {
      _dockBtn.setToolTipText(tip);
    }
    else
    {
      throw new IllegalArgumentException("Unknown argument:" + idx);//NOI18N
    }
  }

  /**
   Remembers the associated split pane and marks this panel closed before floating.

   @param location the floating location
   @param size the floating size
   */
  @Override
  public void doFloat(Point location, Dimension size)
  {
    // The split pane is set again because propertyChange may have cleared it, and restore needs it
    // to dock back.
    _titleBar._splitPaneWhenDocked = _associatedSplitpane;
    // Marking this panel closed lets a later restore() go ahead instead of returning false.
    _isClosed = true;

    super.doFloat(location, size);

  }

}
