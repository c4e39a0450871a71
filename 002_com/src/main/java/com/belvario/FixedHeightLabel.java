package com.belvario;

import java.awt.Dimension;

import javax.swing.Icon;

/** overrides getPreferredSize to ensure the height of the label matches the
 * TitledPanel it belongs to: it takes the preferredSize of its super and
 * returns a Dimension using super's width and _height of the TitledPanel.
 */
class FixedHeightLabel extends VerticalTextLabel {
	final TitledPanel titledPanel;

	/** constructor
	 *
	 * @param s String
	 * @param icon Icon
	 * @param horizontalAlignment int
	 * @param isVertical boolean */
	public FixedHeightLabel(TitledPanel panel, String s, Icon icon,
			int horizontalAlignment, boolean isVertical) {
		super(s, icon, horizontalAlignment, isVertical);
		titledPanel = panel;
	}

	/** returns a custom dimension using JLabel's width and the _height of the
	 * TitledPanel
	 *
	 * @return Dimension */
	public Dimension getPreferredSize() {
		// Width comes from the label's own layout; height always matches the TitledPanel's
		// _height.
		Dimension preferred = super.getPreferredSize();
		return new Dimension(preferred.width, titledPanel._height);
	}
}
