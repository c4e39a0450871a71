package com.belvario;

import java.awt.Dimension;

import com.belvario.split.SplitBar;

class SplitDividerPanel extends SplitBar {
	final MultiSplitPane multiSplitPane;

	SplitDividerPanel(MultiSplitPane splitPane) {
		super();
		multiSplitPane = splitPane;
	}

	/**
	 * Square of the pane's divider size, read on every call, so a change to _dividerSize shows at
	 * the next layout.
	 */
	public synchronized Dimension getPreferredSize() {
		return new Dimension(multiSplitPane._dividerSize,
				multiSplitPane._dividerSize);
	}

}
