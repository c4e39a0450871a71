package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the values of the node info table: the text before MibNodeInfoPanel.DELIM is shown and
 * the text after it is the tooltip.
 */
class MultiLineCellRenderer extends DefaultTableCellRenderer {
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		String text = value == null ? "" : value.toString();
		String tip = null;
		int pos = text.indexOf(MibNodeInfoPanel.DELIM);
		if (pos >= 0) {
			tip = text.substring(pos + MibNodeInfoPanel.DELIM.length());
			text = text.substring(0, pos);
		}
		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		setToolTipText(tip != null ? tip : (text.trim().length() > 0 ? text : null));
		return this;
	}
}
