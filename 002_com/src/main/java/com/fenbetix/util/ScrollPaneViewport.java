/*
 * A UIResource viewport tied to a CloseableTabbedPaneUI. It uses simple scroll mode, which
 * repaints the whole view on each scroll.
 */
package com.fenbetix.util;

import javax.swing.JViewport;
import javax.swing.plaf.UIResource;

class ScrollPaneViewport extends JViewport implements UIResource
{
	final CloseableTabbedPaneUI pane;
	public ScrollPaneViewport(CloseableTabbedPaneUI pane)
	{
		super();
		this.pane = pane;
		setScrollMode(SIMPLE_SCROLL_MODE);
	}
}
