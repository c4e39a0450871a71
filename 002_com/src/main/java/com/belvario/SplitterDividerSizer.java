package com.belvario;

import java.awt.Dimension;

import com.belvario.split.NotifyingSplitBar;

class SplitterDividerSizer extends NotifyingSplitBar {
	final SplitContainer splitContainer;

	SplitterDividerSizer(SplitContainer container) {
		super();
		splitContainer = container;
	}

	/**
	 * Square of the container's divider size, read each time so size changes apply at the next
	 * layout.
	 */
	public synchronized Dimension getPreferredSize() {
		return new Dimension(splitContainer._dividerSize,
				splitContainer._dividerSize);
	}

}
