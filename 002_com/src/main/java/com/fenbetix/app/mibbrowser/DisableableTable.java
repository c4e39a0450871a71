/*
 * Table that can lock one column and one row against editing while every other cell stays
 * editable.
 */
package com.fenbetix.app.mibbrowser;

import com.belvario.BaseTable;

final class DisableableTable extends BaseTable
{
	public DisableableTable(MibNodeInfoPanel owner,Object rows[][], Object cols[])
	{
		super(rows,cols);

		this.owner = owner;
	}

	public void setColumnDisable(int col)
	{
		_column = col;
	}

	public void setRowDisable(int r)
	{
		_row = r;
	}

	final MibNodeInfoPanel owner;

	/**
	 * -1 matches no index, so nothing is locked until a setter is called.
	 */
	private int _column = -1;
	private int _row = -1;

	public boolean isCellEditable(int r, int col)
	{
		if(col == _column)
			return false;

		if(r == _row)
			return false;

		return true;
	}
}
