/*
 * Reorders a column-based table when a column header is clicked. It sorts the clicked column's
 * cells with a comparator, finds where each original row lands, and moves the cells of every other
 * column to the same positions so the rows stay aligned. The sort direction flips on each click,
 * and descending order comes from adding the sorted arrays in reverse. Afterwards it restores
 * alternating row colors and, if a sort-column color is set, paints the clicked column with it and
 * resets the first other column still marked as colored.
 */
package com.belvario;

import com.belvario.util.ComponentPositionComparator;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JPanel;

class ColumnHeaderSortListener extends MouseAdapter 
{
	final ColumnTable			table;
	/**
	 * The column whose header this listener serves; its child at index 1 is the panel that holds
	 * the row cells.
	 */
	SortableColumn				panel;
	
	public ColumnHeaderSortListener(ColumnTable table, SortableColumn panel)
	{
		super();
		
		this.table		= table;		
		this.panel		= panel;		
	}
	
	@Override
	public void mouseClicked(MouseEvent event) 
	{
		if (!table._sortEnabled)		// only process sort if sorting is enabled
			return;
		
		if (panel.isSizingColumn())		// ignore click if splitter is active
			return;
		
		if (!panel.isSortEnabled())
			return;
		
		// The column stays hidden while its children are rebuilt and is shown again with all the
		// others near the end.
		panel.setVisible(false);
		
		JPanel								panelContent 		= (JPanel) panel.getComponent(1);
		int									numRows 			= panelContent.getComponentCount();
		Component[]							rows				= panelContent.getComponents();
		Arrays.sort(rows, ComponentPositionComparator.COMPARATOR);
		// getComponents returns a fresh array, so oldRows keeps the unsorted order while rows was
		// sorted in place.
		Component[]							oldRows				= panelContent.getComponents();
		// Holds one cell array per other column, so it is one shorter than the column list; this
		// assumes panel is itself in that list.
		Component[][]						tmp					= new Component[table._initialColumnPanels.size() - 1][];
		Component[][]						newRows				= new Component[table._initialColumnPanels.size() - 1][oldRows.length];
		int									iii					= 0;
		int									found				= -1;
		SortableColumn						cColumn;
		JPanel								cColumnPanel;
		
		for (int cc = 0; cc < table._initialColumnPanels.size(); cc++)
		{
			cColumn = (SortableColumn) table._initialColumnPanels.get(cc);
			
			if (cColumn == panel)
				continue;
			
			cColumnPanel	= (JPanel) cColumn.getComponent(1);
			tmp[iii++] 		= cColumnPanel.getComponents();		
		}
		
		// find the sorted position of each row and move the cells of the other columns there
		for (int ccc = 0; ccc < oldRows.length; ccc++)
		{
			// The binary search only gives a starting index, since cells the comparator treats as
			// equal may sit on either side. The two scans then find the identical component by
			// reference. For example, if oldRows[2] sorts to index 0, cell 2 of each other column
			// goes to index 0.
			int fffnd 		= Arrays.binarySearch(rows, oldRows[ccc]);
			found			= -1;

			for (int cccc = fffnd; cccc < oldRows.length; cccc++)
			{
				if (oldRows[ccc] == rows[cccc])	
				{
					fffnd = cccc;
					found = 1;
					break;
				}
			}
				
			if (found == -1) 
			{
				for (int cccc = fffnd; cccc >= 0; cccc--)
				{
					if (oldRows[ccc] == rows[cccc])	
					{
						fffnd = cccc;
						found = 1;
						break;
					}
				}
			}
			
			if (found == -1) 
				throw new RuntimeException("not found");
			
			iii = 0;
		
			for (int cc = 0; cc < table._initialColumnPanels.size(); cc++)
			{
				cColumn = (SortableColumn) table._initialColumnPanels.get(cc);
				
				if (cColumn == panel)
					continue;
				
				// Each newRows entry follows the same column order as tmp, so cell ccc of one
				// column moves to sorted row fffnd in that same column.
				newRows[iii][fffnd] 		= tmp[iii][ccc];
				iii++;
			}
		}
		
		panelContent.removeAll();
		panel.flipSortOrder();
		boolean			sortAsc			= !panel.isDescending();
		panel.setSortIcon(sortAsc);

		// With 3 rows in descending order, cc = 0 takes rows[2], giving the reverse of the
		// ascending array.
		for (int cc = 0; cc < numRows; cc++)
		{
			int		posRow 				= cc;
			if (!sortAsc)
				posRow = numRows - cc - 1;
				
			Component toInsert = rows[posRow];
			panelContent.add(toInsert);
		}
		
		// resort other columns
		int			column		= 0;
		for (int cc = 0; cc < table._initialColumnPanels.size(); cc++)
		{
			cColumn = (SortableColumn) table._initialColumnPanels.get(cc);
			
			if (cColumn == panel)
				continue;
			
			cColumn.removeSortIcon();
			cColumn.setVisible(false);
			cColumnPanel		= (JPanel) cColumn.getComponent(1);
			cColumnPanel.removeAll();
			
			// add the cells in the new row order
			for (int ccc = 0; ccc < numRows; ccc++)
			{
				int reverse 	= ccc;
				if (!sortAsc)
					reverse = numRows - ccc - 1;
				
				cColumnPanel.add(newRows[column][reverse]);							
			}
			
			column++;
		}
		
	    //// fixup color /////////
	    
	    if (table._alternate == 0)
			for (int cc = 0; cc < table._initialColumnPanels.size(); cc++)
			{
				cColumnPanel 	= (JPanel) ((SortableColumn) table._initialColumnPanels.get(cc)).getComponent(1);
				
				for (int ccc = 0; ccc < cColumnPanel.getComponentCount(); ccc++)
				{
					SelectableRowPanel 	item	= (SelectableRowPanel) cColumnPanel.getComponent(ccc);
					boolean				sel		= item.isSelected();
					
					// deselect while recoloring, the selection is restored below
					if (sel)
						item.setSelected(false);
					
					// Even indexes get the first color and odd ones the second, counted on the new
					// order: row 0 gets color 1 and row 1 gets color 2.
					if (ccc % 2 == 0)
						item.setBackground(table._alternateRowColor1);
					else
						item.setBackground(table._alternateRowColor2);
					
					// The first child is repainted too, so the cell content matches its row
					// background.
					if (item.getComponentCount() > 0)
						item.getComponent(0).setBackground(item.getBackground());
					
					if (sel)
						item.setSelected(true);
				}
			}
	    
	    //// -------------- ///////
			
		for (int cc = 0; cc < table._initialColumnPanels.size(); cc++)
		{
			cColumn = (SortableColumn) table._initialColumnPanels.get(cc);
			cColumn.setVisible(true);
		}
		
		if (table._sortColumnColor == null)
			return;
		
		// Clears the selection before the sorted column is painted.
		table.deselectAllRows(-1);		
		
	    //// all on the same column /////////
	    
		Component[]				items			= panel.getCells();
		SelectableRowPanel		item;
		
		for (int cc = 0; cc < items.length; cc++)
		{
			item						= (SelectableRowPanel) items[cc];
			// Keeps the background from before painting; after the loop it holds the last cell's
			// color, which is used to restore another column.
			table._sortColumnColorOld	= item.getBackground();
			item.setBackground(table._sortColumnColor);
			
			if (item.getComponentCount() > 0)
				((ColorableOrientedItem) item.getComponent(0)).setBackground(table._sortColumnColor);
		}
		
		panel.setColored(true);
		
		for (int cc = 0; cc < table._initialColumnPanels.size(); cc++)
		{
			cColumn = (SortableColumn) table._initialColumnPanels.get(cc);
			
			if (cColumn == panel)
				continue;
			
			// Only the first other column still marked as colored is reset, back to alternating
			// colors or the saved background.
			if (cColumn.isColored())
			{
				cColumn.setColored(false);
				items					= cColumn.getCells();
				cColumn.setBackground(table._sortColumnColorOld);
				
				for (int ccc = 0; ccc < items.length; ccc++)
				{
					item					= (SelectableRowPanel) items[ccc];
					
					if (table._alternate == 0)
					{
						if (ccc % 2 == 0)
							item.setBackground(table._alternateRowColor1);
						else
							item.setBackground(table._alternateRowColor2);
					}
					else
						item.setBackground(table._sortColumnColorOld);
					
					if (item.getComponentCount() > 0)
						((ColorableOrientedItem) item.getComponent(0)).setBackground(item.getBackground());
				}
				
				// stop after the first column that was colored
				break;
			}
		}
	}
}
