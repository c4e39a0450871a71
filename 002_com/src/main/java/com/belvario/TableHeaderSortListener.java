package com.belvario;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Sorts a SortableTableModel-backed table when a header is released, toggling the direction on a repeated
 * click of the same column.
 */
class TableHeaderSortListener extends MouseAdapter 
{
	final BaseTable table;

	TableHeaderSortListener(BaseTable table)
	{
		this.table = table;
	}
	
	@Override
	public void mouseReleased(MouseEvent event) 
	{
		if (!table._sortEnabled)
			return;
		
		if (!(table.getModel() instanceof SortableTableModel))
			return;
		
		TableColumnModel 		tcm						= table.getColumnModel();
		int						rawColIdx				= tcm.getColumnIndexAtX(event.getX());		// raw col
		if (rawColIdx < 0)
			return;
		TableColumn 			tableColumn				= tcm.getColumn(rawColIdx);
		int						columnIdx				= tableColumn.getModelIndex();
		SortableTableModel				tableModel				= (SortableTableModel) table.getModel();
		
		if(tableModel.isSortable(columnIdx))
		{
			// Compared by view index, so a column moved after sorting counts as a new column and
			// keeps the current direction.
			if (table._sortedColumnIndex == rawColIdx)
				table._sortedColumnAscending = !table._sortedColumnAscending;		// sort on same column, invert order
				
			table._sortedColumnIndex			= rawColIdx;
			// The model is addressed by model index, while the remembered column is the view
			// index.
			tableModel.setSortByColumn(columnIdx, table._sortedColumnAscending);
		}
	}
}
