package com.belvario;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

/** An ActionLabel that forwards font and color changes to an associated
 * JLabel when one is set, instead of applying them to itself.
 */
class LabelDelegatingButton extends ActionLabel {
	public LabelDelegatingButton(OutlookBarItem item, Icon icon,
			JLabel label) {
		super(icon);
		outlookBarItem = item;
		_label = label;
	}

	public void setFont(Font font) {
		final boolean initialRestore = SwingUtils.getStoredValue() == null;
		// With an associated label set, font and colours go to that label instead of this button.
		if (_label != null) {
			_label.setFont(font);
			if (!initialRestore)
				return;
		}
		super.setFont(font);
	}

	public void setBackground(Color color) {
		final boolean initialRestore = SwingUtils.getStoredValue() == null;
		if (_label != null) {
			_label.setBackground(color);
			if (!initialRestore)
				return;
		}
		super.setBackground(color);
	}

	public void setForeground(Color color) {
		final boolean initialRestore = SwingUtils.getStoredValue() == null;
		if (_label != null) {
			_label.setForeground(color);
			if (!initialRestore)
				return;
		}
		super.setForeground(color);
	}

	JLabel _label;
	final OutlookBarItem outlookBarItem;
}
