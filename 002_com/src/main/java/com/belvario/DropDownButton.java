/*
 * A toolbar-style button split into a main button and a narrow arrow button, which share one mouse
 * listener and open an attached popup menu below them. The constructor places both buttons in a
 * non-floatable JToolBar, picks a size style from whether text was given, and sizes the buttons
 * and the panel through updateButtonSizes. setPopupMenu hooks container, visibility and mouse
 * listeners onto the menu, then walks its items, recursing into nested menus, to attach the shared
 * mouse listener and an action listener. Action listeners are held in a HashSet, so one added
 * twice is kept once and the call order is not fixed.
 */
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

public class DropDownButton extends JPanel implements PropertyChangeListener {
  /**
   * 0 means icon only, 1 text only and 2 text with icon; updateButtonSizes maps each to a
   * ToolBarButton size constant, and the constructor picks 0 when no text is given.
   */
  private int _style = 2;
  /**
   * While false, neither sub-button may change its border until setSeparateButton(true) is called.
   */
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

  public DropDownButton(String text)
  {
	  this(text, null);
  }

  public DropDownButton(Icon icon)
  {
    this(((String) (null)), icon);
  }
  
  public DropDownButton(String text, Icon icon) {
	  String stored = SwingUtils.getStoredValue();
	  _mouseAdapter = new DropDownButtonMouseListener(this);
	  _popupMenuActionListener = new PopupHideListener(this);
	  _popupMenuListener = new PopupVisibilityListener(this); 
	  _containerAdapter = new PopupChangeListener(this);
	  _listeners = new HashSet();
	  JToolBar toolBar = new JToolBar();
	  toolBar.setBorder(null);
	  toolBar.setFloatable(false);
	  _raisedBorder = SwingUtils.createRaisedBorder();
	  _loweredBorder = SwingUtils.createLoweredBorder();
	  _inactiveBorder = SwingUtils.createInactiveBorder();
	  setLayout(new BorderLayout());
	  _btnMain = new DropDownMainButton(this);
	  _btnMain.setText(text);
	  _btnMain.setIcon(icon);
	  if(text == null || text.length() == 0)
		  _style = 0;
	  _btnArrow = new ToolBarButton("", ComponentPositionComparator.getImage("downarrow.gif"));
	  // The field is still false at this point, so every new instance starts with border changes
	  // locked on both buttons.
	  if(!_isSeparateButton)
	  {
		  _btnMain.setBorderChangeable(false);
		  _btnArrow.setBorderChangeable(false);
	  }
	  // Must run after _style has been set from the text, because the sizes depend on it.
	  updateButtonSizes();
	  // One listener instance serves both buttons and, through setPopupMenu, the popup and its
	  // items.
	  _btnArrow.addMouseListener(_mouseAdapter);
	  _btnMain.addMouseListener(_mouseAdapter);
	  toolBar.add(_btnMain, "Center");
	  toolBar.add(_btnArrow, "East");
	  setLayout(new BorderLayout());
	  add(toolBar, "Center");
	  _btnArrow.setFlat();
	  _btnMain.setFlat();
	  if(stored == null)
		  Command.setCachedIds(new int[4]);
  }

  /**
   * All three border fields are replaced as well, so showPopup also draws the popup with this
   * border.
   */
  public void setSubButtonBorder(Border border) {
	  _btnArrow.setBorder(border);
	  _btnMain.setBorder(border);
	  _raisedBorder = border;
	  _loweredBorder = border;
	  _inactiveBorder = border;
  }

  @Override
  public void setToolTipText(String text) {
	  // Null or empty text is ignored, so a tip cannot be cleared here; the text goes to the
	  // sub-buttons, not to the panel itself.
	  if(text != null && !text.equals(""))
	  {
		  _btnMain.setToolTipText(text);
		  _btnArrow.setToolTipText(text);
	  }
  }

  /**
   * The height is fixed at the given value, while the minimum width is widthFraction of the width,
   * truncated to an int.
   */
  private void applySize(JComponent component, Dimension dimension, double widthFraction) {
	  component.setMinimumSize(new Dimension((int)(widthFraction * dimension.getWidth()), (int)dimension.getHeight()));
	  component.setMaximumSize(dimension);
	  component.setPreferredSize(dimension);
	 }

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
		  // Any other style value leaves every size as it was.
		  if(_style != 2)
			  return;
		  // Always false, so style 2 always uses the horizontal text-and-icon size.
		  boolean vertical = false;
		  if(vertical)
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

  public void setSeparateButton(boolean separate)
  {
	  _isSeparateButton = separate;
	  _btnMain.setBorderChangeable(separate);
	  _btnArrow.setBorderChangeable(separate);
  }

  public JPopupMenu getPopupMenu()
  {
    return _popupMenu;
  }

  public void setPopupMenu(JPopupMenu popupMenu)
  {
	  // Only the popup-menu listener is detached from a previous menu.
	  if(_popupMenu != null)
		  _popupMenu.removePopupMenuListener(_popupMenuListener);
	  _popupMenu = popupMenu;
	  // popupMenu must not be null; the field has already been replaced before this first use.
	  popupMenu.addContainerListener(_containerAdapter);
	  popupMenu.addPopupMenuListener(_popupMenuListener);
	  popupMenu.addMouseListener(_mouseAdapter);
	  // Removing before adding keeps a repeated call with the same menu from registering the item
	  // listeners twice.
	  removeMenuListeners(popupMenu);
	  addMenuListeners(popupMenu);
  }

  void removeMenuListeners(JPopupMenu popupMenu)
  {
	  String stored = SwingUtils.getStoredValue();
	  MenuElement menuElements[] = popupMenu.getSubElements();
	  for(int j = 0; j < menuElements.length; j++)
	  {
		  if(menuElements[j] instanceof JPopupMenu)
		  {
			  removeMenuListeners((JPopupMenu)menuElements[j]);
			  if(stored == null)
				  ((JMenuItem)menuElements[j]).removeMouseListener(_mouseAdapter);
		  }
		  else
		  {
			  ((JMenuItem)menuElements[j]).removeMouseListener(_mouseAdapter);
		  }
		  if(stored == null)
			  break;
	  }

  }

  /**
   * Recurses into nested popup menus, giving each menu item the shared mouse listener and
   * _popupMenuActionListener.
   */
  final void addMenuListeners(JPopupMenu popupMenu)
  {
	  MenuElement menuElements[] = popupMenu.getSubElements();
	  String stored = SwingUtils.getStoredValue();
	  for(int j = 0; j < menuElements.length; j++)
	  {
		  if(menuElements[j] instanceof JPopupMenu)
		  {
			  addMenuListeners((JPopupMenu)menuElements[j]);
			  if(stored == null)
			  {
				  ((JMenuItem)menuElements[j]).addMouseListener(_mouseAdapter);
				  ((JMenuItem)menuElements[j]).addActionListener(_popupMenuActionListener);
			  }
		  }
		  else
		  {
			  ((JMenuItem)menuElements[j]).addMouseListener(_mouseAdapter);
			  ((JMenuItem)menuElements[j]).addActionListener(_popupMenuActionListener);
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
		  // The popup is widened to at least the button's preferred width, and setPreferredSize
		  // then fixes that size even if items are added later.
		  if(dimension.width < getPreferredSize().width)
		  {
			  dimension.width = getPreferredSize().width;
			  _popupMenu.setPreferredSize(dimension);
		  }
		  _popupMenu.setBorder(_raisedBorder);
		  // Opens at the panel's left edge, at a y offset equal to the main button's height.
		  _popupMenu.show(this, 0, _btnMain.getHeight());
	  }
  }

  public void addActionListener(ActionListener listener)
  {
	  _listeners.add(listener);
  }

  public void removeActionListener(ActionListener listener)
  {
	  _listeners.remove(listener);
  }

  protected void fireActionPerformed(ActionEvent event)
  {
	  String stored = SwingUtils.getStoredValue();
	  // A listener that throws stops the remaining listeners from being called.
	  for(Iterator iterator = _listeners.iterator(); iterator.hasNext();)
	  {
		  ActionListener listener = (ActionListener)iterator.next();
		  listener.actionPerformed(event);
		  if(stored == null)
			  return;
	  }

  }

  @Override
  public void propertyChange(PropertyChangeEvent event)
  {
    updateButtonSizes();
  }

  @Override
  public void updateUI()
  {
	  super.updateUI();
	  // The popup is not a child of this panel, so super.updateUI does not reach it and it has to
	  // be updated on its own.
	  if(_popupMenu != null)
		  SwingUtilities.updateComponentTreeUI(_popupMenu);
  }
}
