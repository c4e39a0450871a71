/*
 * Builds a BorderLayout gradient panel with a title label in the center and a button panel on its
 * east edge, or its south edge when vertical. When the close flag is set, the button panel holds a
 * close button wired through ActionRelayListener. setVertical rebuilds the label and button for
 * the new orientation, and every bounds change resets buttons that are not under the mouse to
 * flat.
 */
package com.belvario;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.belvario.util.ComponentPositionComparator;

/**
 * This class is a panel with a rotatable title (very useful for docking).
 */
public class TitledPanel extends GradientPanel
{

  String _title;
  ActionLabel _closeWinBtn;
  /**
   * The container passed to the constructor; DockingPanel treats it as the panel it floats and
   * docks.
   */
  Container _parent;
  int _height = 20;
  
  boolean _isVertical = false;
  boolean _addCloseFrameButton = false;
  
  VerticalTextLabel _clabelctl;
  Icon _icon;


  /**
   * A HashSet, so a listener added twice is kept once and the firing order is not defined.
   */
  private HashSet _listeners = new HashSet();
  /**
   * Created once and reused across every initLayout call.
   */
  private JPanel _buttonPanel = new JPanel();

  public TitledPanel(Container parent, String title, boolean isVertical)
  {
    this(parent, title, null, isVertical, false);
  }

  public TitledPanel(Container parent, String title, Icon icon, boolean isVertical)
  {
    this(parent, title, icon, isVertical, false);
  }

  public TitledPanel(Container parent, String title, Icon icon, boolean isVertical, boolean addCloseFrameButton)
  {
    super(new BorderLayout());
    _title = title;
    _icon = icon;
    _addCloseFrameButton = addCloseFrameButton;
    _parent = parent;
    _isVertical = isVertical;
    // initLayout reads _title, _icon and _addCloseFrameButton, so those must be assigned first.
    initLayout(isVertical);
    addHierarchyListener(new HierarchyChangeListener(this));
  }
  
  public void setHeight(int height)
  {
    this._height = height;
  }

  public void setBounds(Rectangle rect)
  {
    super.setBounds(rect);
    // Both setBounds overloads flatten buttons after each resize or move.
    updateButtonFlatness();
  }

  public void setBounds(int x, int y, int width, int height)
  {
    super.setBounds(x, y, width, height);
    updateButtonFlatness();
  }
  
  private void updateButtonFlatness()
  {
    Component[] comps = _buttonPanel.getComponents();
    
    for (int i = 0; i < comps.length; i++)
    {
      if ((comps[i] instanceof BorderedButton) && !((BorderedButton)comps[i]).isMouseInside())
      {
        ((BorderedButton)comps[i]).setFlat();
      }
    }
  }

  public ActionLabel getCloseWindowButton()
  {
    return _closeWinBtn;
  }

  public void removeCloseWindowButton()
  {
    // initLayout places the button inside the button panel, not directly here, so it is removed
    // from there.
    _buttonPanel.remove(_closeWinBtn);
  }

  public String getTitle()
  {
    return _title;
  }


  public void addActionListener(ActionListener listener)
  {
    _listeners.add(listener);
  }

  public void removeActionListener(ActionListener listener)
  {
    _listeners.remove(listener);
  }

  public void setAddCloseButton(boolean b)
  {
    _addCloseFrameButton = b;
    // Turning the flag off removes an existing button; turning it on adds none until setVertical
    // next runs initLayout.
    if (!b)
    {
      if (_buttonPanel != null && _closeWinBtn != null)
      {
        _buttonPanel.remove(_closeWinBtn);
      }
    }
  }
  
  public boolean isCloseButtonAdded()
  {
    return _addCloseFrameButton;
  }
  
  public JPanel getButtonPanel()
  {
    return _buttonPanel;
  }

  protected void fireActionPerformed(ActionEvent ev)
  {
    // Each listener is called synchronously with the same event.
    Iterator it = _listeners.iterator();
    while (it.hasNext())
    {
      ((ActionListener)it.next()).actionPerformed(ev);
    }
  }
  
  public void setVertical(boolean rotate)
  {
    // A rebuild happens only when the orientation changes; the old label and close button are
    // removed, and initLayout makes new ones and moves _buttonPanel to the new edge.
    if (rotate != _isVertical)
    {
      if (_closeWinBtn != null)
      {
        _buttonPanel.remove(_closeWinBtn);
      }
      remove(_clabelctl);
      initLayout(rotate);

      repaint();
    }
    // Set after initLayout, which takes the orientation as its argument rather than reading this
    // field.
    _isVertical = rotate;
  }
  
  private void initLayout(boolean isVertical)
  {
    if (_title != null)
    {
      _clabelctl = new FixedHeightLabel(this, _title, _icon, 10, isVertical);
    }
    else
    {
      _clabelctl = new FixedHeightLabel(this, null, _icon, 10, isVertical);
    }

    _clabelctl.setHorizontalAlignment(JLabel.LEFT);
    _clabelctl.setVerticalAlignment(JLabel.CENTER);

    _buttonPanel.setOpaque(false);

    // In vertical layout the title is pinned to the top and centered across, away from the close
    // button at the south edge.
    if (_addCloseFrameButton)
    {
      _buttonPanel.setLayout(new BorderLayout());
      _closeWinBtn = new ActionLabel(ComponentPositionComparator.getImage("closeframe.png"));
      _closeWinBtn.setOpaque(false);
      _buttonPanel.add(_closeWinBtn, BorderLayout.CENTER);
      if (isVertical)
      {
        _clabelctl.setVerticalAlignment(JLabel.TOP);
        _clabelctl.setHorizontalAlignment(JLabel.CENTER);
      }
      _closeWinBtn.addActionListener(new ActionRelayListener(this));
    }

    if (isVertical)
    {
      add(_buttonPanel, BorderLayout.SOUTH);
    }
    else
    {
      add(_buttonPanel, BorderLayout.EAST);
    }

    add(_clabelctl, BorderLayout.CENTER);
  }
}
