/*
 * Global AWT listener that forwards mouse presses and key presses to an IconTextItem, and tells
 * the item whether a mouse press is a double click.
 */
package com.belvario;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

class ClickDispatcher implements AWTEventListener
	{
	final IconTextItem item;

	ClickDispatcher(IconTextItem item)
		{
		this.item = item;
		}

	public void eventDispatched(AWTEvent event)
		{
		String stored = SwingUtils.getStoredValue();
		int id = event.getID();
		if (event instanceof MouseEvent)
			{
			// A double click means a click count of exactly 2, so a third click in a row is passed
			// on as false.
			boolean doubleClick = ((MouseEvent)event).getClickCount() == 2;
			// Only presses are forwarded, so releases, clicks, moves and drags never reach the
			// item.
			if (id == MouseEvent.MOUSE_PRESSED)
				{
				item.handleEvent(event, doubleClick);
				}
			if (stored != null)
				return;
			}
		if (id == KeyEvent.KEY_PRESSED)
			{ // keyboard support
			item.handleKeyEvent(event);
			}
		}
	}
