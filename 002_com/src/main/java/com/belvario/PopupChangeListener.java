/*
 * Container listener that, whenever a component is added to or removed from the watched container,
 * removes and then re-adds the drop-down button's menu listeners on its popup menu.
 */
package com.belvario;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

class PopupChangeListener implements ContainerListener
	{
	final DropDownButton button;

	PopupChangeListener(DropDownButton button)
		{
		this.button = button;
		}

	public void componentAdded(ContainerEvent e)
		{
		button.removeMenuListeners(button._popupMenu);
		button.addMenuListeners(button._popupMenu);
		}

	public void componentRemoved(ContainerEvent e)
		{
		button.removeMenuListeners(button._popupMenu);
		button.addMenuListeners(button._popupMenu);
		}
	}
