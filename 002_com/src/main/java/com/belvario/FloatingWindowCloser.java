/*
 * Runnable that ends a DockingPanel's floating state. It clears the floating flag, then, when a
 * floating window exists, hides it, calls the panel's pause, disposes the window and drops the
 * reference.
 */
package com.belvario;

class FloatingWindowCloser implements Runnable
	{
	final DockingPanel panel;

	FloatingWindowCloser(DockingPanel panel)
		{
		this.panel = panel;
		}

	public void run()
		{
		panel._isFloating = false;
		// The flag is cleared even when no window exists, so a second run changes nothing else.
		if (panel._floatingWindow != null)
			{
			panel._floatingWindow.setVisible(false);
			panel.pause();
			panel._floatingWindow.dispose();
			panel._floatingWindow = null;
			}
		}
	}
