/*
 * Runnable that hides the indicator window held in DockingPanel's static field, which all panels
 * share, and does nothing when there is none.
 */
package com.belvario;

class IndicatorHider implements Runnable
	{
	final DockingPanel panel;

	IndicatorHider(DockingPanel panel)
		{
		this.panel = panel;
		}

	public void run()
		{
		if (DockingPanel._indicatorWindow != null)
			DockingPanel._indicatorWindow.setVisible(false);
		}
	}
