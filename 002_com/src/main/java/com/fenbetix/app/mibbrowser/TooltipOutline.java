package com.fenbetix.app.mibbrowser;

import java.awt.Point;
import java.awt.event.MouseEvent;

import org.netbeans.swing.outline.Outline;

/**
 * The switch port table: a cell's tool tip is its whole text, for cells too narrow to show it.
 */
class TooltipOutline extends Outline {
	final SwitchPortPanel panel;

	TooltipOutline(SwitchPortPanel panel) {
		this.panel = panel;
	}

	public String getToolTipText(MouseEvent e) {
		Point p = e.getPoint();
		int row = rowAtPoint(p);
		int column = columnAtPoint(p);
		if (row < 0 || column < 0)
			return null;
		Object value = getValueAt(row, column);
		return value == null ? null : value.toString();
	}
}
