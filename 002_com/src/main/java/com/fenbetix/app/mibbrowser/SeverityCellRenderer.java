package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.traprule.TrapRule;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Colours the severity column: High red, Medium orange, Low yellow. */
class SeverityCellRenderer extends DefaultTableCellRenderer {
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		Color color = null;
		if (TrapRule.HIGH.equals(value))
			color = Color.red;
		else if (TrapRule.MEDIUM.equals(value))
			color = Color.orange;
		else if (TrapRule.LOW.equals(value))
			color = Color.yellow;
		if (!isSelected)
			c.setBackground(color == null ? table.getBackground() : color);
		return c;
	}
}
