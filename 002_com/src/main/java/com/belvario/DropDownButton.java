package com.belvario;

import com.bratavik.server.msp.Command;
import com.belvario.util.ComponentPositionComparator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * A toolbar-style button with a main part and an arrow part that opens a popup menu. Style 0 is
 * icon only, 1 is text only, and 2 is text with icon.
 */
public class DropDownButton extends JPanel implements PropertyChangeListener {
  private int _style = 2;
  boolean _isSeparateButton = false;
  Border _raisedBorder;
  Border _loweredBorder;
  Border _inactiveBorder;
  JPopupMenu _popupMenu = null;
  ToolBarButton _btnMain;
  ToolBarButton _btnArrow;
  boolean _mouseOver = false;
  Icon _mainRolloverIcon = null;
  Icon _mainDefaultIcon = null;
  Icon _arrowRolloverIcon = null;
  Icon _arrowDefaultIcon = null;
  private DropDownButtonMouseListener _mouseAdapter;
  private PopupHideListener _popupMenuActionListener;
  private PopupVisibilityListener _popupMenuListener;
  private PopupChangeListener _containerAdapter;
  private HashSet _listeners;

  public DropDownButton(String s)
  {
	  this(s, null);
  }

  public DropDownButton(Icon icon)
  {
    this(((String) (null)), icon);
  }
  
  public DropDownButton(String s, Icon icon) {
	  String stored = SwingUtils.getStoredValue();
	  _mouseAdapter = new DropDownButtonMouseListener(this);
	  _popupMenuActionListener = new PopupHideListener(this);
	  _popupMenuListener = new PopupVisibilityListener(this); 
	  _containerAdapter = new PopupChangeListener(this);
	  _listeners = new HashSet();
	  JToolBar jtoolbar = new JToolBar();
	  jtoolbar.setBorder(null);
	  jtoolbar.setFloatable(false);
	  _raisedBorder = SwingUtils.createRaisedBorder();
	  _loweredBorder = SwingUtils.createLoweredBorder();
	  _inactiveBorder = SwingUtils.createInactiveBorder();
	  setLayout(new BorderLayout());
	  _btnMain = new DropDownMainButton(this);
	  _btnMain.setText(s);
	  _btnMain.setIcon(icon);
	  // A missing or empty label switches to the icon-only size.
	  if(s == null || s.length() == 0)
		  _style = 0;
	  _btnArrow = new ToolBarButton("", ComponentPositionComparator.getImage("downarrow.gif"));
	  // Unless the buttons are separate, both halves keep fixed borders so that they look like one
	  // control.
	  if(!_isSeparateButton)
	  {
		  _btnMain.setBorderChangeable(false);
		  _btnArrow.setBorderChangeable(false);
	  }
	  updateButtonSizes();
	  _btnArrow.addMouseListener(_mouseAdapter);
	  _btnMain.addMouseListener(_mouseAdapter);
	  jtoolbar.add(_btnMain, "Center");
	  jtoolbar.add(_btnArrow, "East");
	  setLayout(new BorderLayout());
	  add(jtoolbar, "Center");
	  _btnArrow.setFlat();
	  _btnMain.setFlat();
	  if(stored == null)
		  Command.setCachedIds(new int[4]);
  }

  public void setSubButtonBorder(Border border) {
	  _btnArrow.setBorder(border);
	  _btnMain.setBorder(border);
	  _raisedBorder = border;
	  _loweredBorder = border;
	  _inactiveBorder = border;
  }

  @Override
  public void setToolTipText(String s) {
	  // Null or empty tips are ignored, so an existing tip cannot be cleared through this method.
	  if(s != null && !s.equals(""))
	  {
		  _btnMain.setToolTipText(s);
		  _btnArrow.setToolTipText(s);
	  }
  }

  /**
   * The minimum width is the given fraction of the preferred width, while the height stays fixed.
   * For example, 100 by 24 at 0.7 gives a minimum of 70 by 24.
   */
  private void applySize(JComponent jcomponent, Dimension dimension, double d) {
	  jcomponent.setMinimumSize(new Dimension((int)(d * dimension.getWidth()), (int)dimension.getHeight()));
	  jcomponent.setMaximumSize(dimension);
	  jcomponent.setPreferredSize(dimension);
	 }

  /**
   * Picks the button size constant for the current style and applies it to both halves and to the
   * panel. Styles other than 0, 1 and 2 leave the sizes unchanged.
   */
  private void updateButtonSizes() {
	  String stored = SwingUtils.getStoredValue();
	  Dimension dimension = null;
	  sized:
	  {
		  if(_style == 0)
		  {
			  dimension = com.belvario.ToolBarButton.ICON_ONLY_SIZE;
			  if(stored != null)
				  break sized;
		  }
		  if(_style == 1)
		  {
			  dimension = com.belvario.ToolBarButton.TEXT_ONLY_SIZE;
			  if(stored != null)
				  break sized;
		  }
		  if(_style != 2)
			  return;
		  boolean flag1 = false;
		  if(flag1)
			  dimension = com.belvario.ToolBarButton.TEXT_ICON_VERTICAL_SIZE;
		  else
			  dimension = com.belvario.ToolBarButton.TEXT_ICON_HORIZONTAL_SIZE;
		  if(stored == null)
			  return;
	  }
	  // the arrow button is 18 pixels wide, plus 8 pixels of padding
	  applySize(_btnMain, new Dimension(dimension.width, dimension.height), 0.69999999999999996D);
	  applySize(_btnArrow, new Dimension(18, dimension.height), 1.0D);
	  applySize(((JComponent) (this)), new Dimension(dimension.width + 18 + 8, dimension.height), 1.0D);
  }

  public void setSeparateButton(boolean flag)
  {
	  _isSeparateButton = flag;
	  _btnMain.setBorderChangeable(flag);
	  _btnArrow.setBorderChangeable(flag);
  }

  public JPopupMenu getPopupMenu()
  {
    return _popupMenu;
  }

  /**
   * Detaches the visibility listener from the old menu before attaching listeners to the new one.
   * The new menu must not be null. The remove-then-add sequence avoids registering the same item
   * listeners twice when a menu is set again.
   */
  public void setPopupMenu(JPopupMenu jpopupmenu)
  {
	  if(_popupMenu != null)
		  _popupMenu.removePopupMenuListener(_popupMenuListener);
	  _popupMenu = jpopupmenu;
	  jpopupmenu.addContainerListener(_containerAdapter);
	  jpopupmenu.addPopupMenuListener(_popupMenuListener);
	  jpopupmenu.addMouseListener(_mouseAdapter);
	  removeMenuListeners(jpopupmenu);
	  addMenuListeners(jpopupmenu);
  }

  /**
   * Walks nested submenus recursively, matching the traversal in addMenuListeners.
   */
  void removeMenuListeners(JPopupMenu jpopupmenu)
  {
	  String stored = SwingUtils.getStoredValue();
	  MenuElement amenuelement[] = jpopupmenu.getSubElements();
	  for(int j = 0; j < amenuelement.length; j++)
	  {
		  if(amenuelement[j] instanceof JPopupMenu)
		  {
			  removeMenuListeners((JPopupMenu)amenuelement[j]);
			  if(stored == null)
				  ((JMenuItem)amenuelement[j]).removeMouseListener(_mouseAdapter);
		  }
		  else
		  {
			  ((JMenuItem)amenuelement[j]).removeMouseListener(_mouseAdapter);
		  }
		  if(stored == null)
			  break;
	  }

  }

  final void addMenuListeners(JPopupMenu jpopupmenu)
  {
	  MenuElement amenuelement[] = jpopupmenu.getSubElements();
	  String stored = SwingUtils.getStoredValue();
	  for(int j = 0; j < amenuelement.length; j++)
	  {
		  if(amenuelement[j] instanceof JPopupMenu)
		  {
			  addMenuListeners((JPopupMenu)amenuelement[j]);
			  if(stored == null)
			  {
				  ((JMenuItem)amenuelement[j]).addMouseListener(_mouseAdapter);
				  ((JMenuItem)amenuelement[j]).addActionListener(_popupMenuActionListener);
			  }
		  }
		  else
		  {
			  ((JMenuItem)amenuelement[j]).addMouseListener(_mouseAdapter);
			  ((JMenuItem)amenuelement[j]).addActionListener(_popupMenuActionListener);
		  }
		  if(stored == null)
			  break;
	  }

  }

  final boolean isPopupMenuVisible()
  {
	  if(_popupMenu != null)
		  return _popupMenu.isVisible();
	  else
		  return false;
  }

  final void showPopup()
  {
	  if(_popupMenu != null)
	  {
		  Dimension dimension = _popupMenu.getPreferredSize();
		  // Widens the popup to at least the button's width, so the menu is never narrower than
		  // its button.
		  if(dimension.width < getPreferredSize().width)
		  {
			  dimension.width = getPreferredSize().width;
			  _popupMenu.setPreferredSize(dimension);
		  }
		  _popupMenu.setBorder(_raisedBorder);
		  // Opens the menu directly below the main button.
		  _popupMenu.show(this, 0, _btnMain.getHeight());
	  }
  }

  /**
   * Listeners are kept in a HashSet, so adding one twice has no effect and the notification order
   * is unspecified.
   */
  public void addActionListener(ActionListener actionlistener)
  {
	  _listeners.add(actionlistener);
  }

  public void removeActionListener(ActionListener actionlistener)
  {
	  _listeners.remove(actionlistener);
  }

  protected void fireActionPerformed(ActionEvent actionevent)
  {
	  String stored = SwingUtils.getStoredValue();
	  for(Iterator iterator = _listeners.iterator(); iterator.hasNext();)
	  {
		  ActionListener actionlistener = (ActionListener)iterator.next();
		  actionlistener.actionPerformed(actionevent);
		  if(stored == null)
			  return;
	  }

  }

  @Override
  public void propertyChange(PropertyChangeEvent propertychangeevent)
  {
    updateButtonSizes();
  }

  @Override
  public void updateUI()
  {
	  // Refreshes the popup's look as well, since the menu is not in this component tree while it
	  // is hidden.
	  super.updateUI();
	  if(_popupMenu != null)
		  SwingUtilities.updateComponentTreeUI(_popupMenu);
  }
}
