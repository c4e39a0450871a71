package com.fenbetix.util;

import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Arrow button installed by CloseableTabbedPaneUI, pointing in a SwingConstants direction.
 */
public class ArrowButtonBase extends BasicArrowButton implements UIResource
{
	public ArrowButtonBase(CloseableTabbedPaneUI ui, int direction)
	{
		super(direction);
	}

	public ArrowButtonBase(CloseableTabbedPaneUI.TabScroller scroller, int direction)
	{
		super(direction);
	}
}
