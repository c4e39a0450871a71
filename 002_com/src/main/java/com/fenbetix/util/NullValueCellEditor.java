package com.fenbetix.util;

import javax.swing.AbstractCellEditor;

/**
 * A cell editor that keeps no value of its own.
 */
public abstract class NullValueCellEditor extends AbstractCellEditor
{
	public Object getCellEditorValue()
	{
		return null;
	}
}
