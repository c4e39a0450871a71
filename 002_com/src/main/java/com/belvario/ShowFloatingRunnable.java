package com.belvario;

class ShowFloatingRunnable implements Runnable
	{
	final DockingPanel panel;

	ShowFloatingRunnable(DockingPanel panel)
		{
		this.panel = panel;
		}

	public void run()
		{
		// The window may have been closed before this runs.
		if (panel._floatingWindow != null)
			{
			panel._floatingWindow.setVisible(true);
			panel._floatingWindow.toFront();
			}
		}
	}
