/*
 * Runnable that disposes a DockingPanel's frame window and clears the reference, and does nothing
 * when there is none.
 */
package com.belvario;

class FrameWindowDisposer implements Runnable
	{
	final DockingPanel panel;

	FrameWindowDisposer(DockingPanel panel)
		{
		this.panel = panel;
		}

	public void run()
		{
		if (panel._frameWindow != null)
			{
			panel._frameWindow.dispose();
			panel._frameWindow = null;
			}
		}
	}
