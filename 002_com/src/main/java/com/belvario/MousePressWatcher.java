package com.belvario;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

// global AWT listener that passes every mouse press to the panel's handler
class MousePressWatcher implements AWTEventListener
	{
	final DockingPanel panel;

	MousePressWatcher(DockingPanel panel)
		{
		this.panel = panel;
		}

	/**
	 * Sees every mouse press in the application, not only presses on this panel.
	 */
	public void eventDispatched(AWTEvent event)
		{ // global AWT event listener
		if (event.getID() == MouseEvent.MOUSE_PRESSED)
			panel.updateFocus(event);
		}
	}
