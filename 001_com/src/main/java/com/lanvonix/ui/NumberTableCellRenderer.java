package com.lanvonix.ui;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that shows numbers right-aligned in the given format.
 */
public class NumberTableCellRenderer extends DefaultTableCellRenderer
{
	private DecimalFormat format;

	public NumberTableCellRenderer(DecimalFormat format)
	{
		this.format = format;
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	protected void setValue(Object value)
	{
		setText((value instanceof Number) ? format.format(value) : ((value != null) ? value.toString() : ""));
	}
}
