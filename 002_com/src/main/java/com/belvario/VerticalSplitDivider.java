package com.belvario;

import java.awt.Dimension;

import com.belvario.split.SplitBar;

public class VerticalSplitDivider extends SplitBar {
	public VerticalSplitDivider(boolean noBorder) {
		super(false);
		setOrientation(1);
		if (!noBorder) {
			setBorder(new DividerBorder(this));
		}
	}

	/**
	 * Always 4 by 4 pixels, whether or not the border was set.
	 */
	public Dimension getPreferredSize() {
		final int width = 4;
		final int height = 4;
		return new Dimension(width, height);
	}
}
