package com.fenbetix.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/** <p>A mouse listener to implement the sorting behaviour in a column header. If the same header is clicked several times,
  * the sorting order rotates through its three states.
  * <p>If CTRL is pressed while a header is clicked the existing sorting is kept. SHIFT reverses the rotation. */
class HeaderSortListener extends MouseAdapter {
	final TableSorter sorter;

	/** Constructs the listener for a given TableSorter. */
	HeaderSortListener(TableSorter sorter) {
		this.sorter = sorter;
	}
	
	/** Called when a mouse button is clicked on a column header. */
	public void mouseClicked(MouseEvent e) {
		JTableHeader header = (JTableHeader)e.getSource();
		TableColumnModel columnModel = header.getColumnModel();
		int viewColumn = columnModel.getColumnIndexAtX(e.getX());
		int columnIndex = viewColumn == -1 ? -1 : columnModel.getColumn(viewColumn).getModelIndex();
		if (columnIndex != -1) {
			// Read before cancelSorting so the rotation starts from this column's current state.
			int order = sorter.getSortingStatus(columnIndex);
			// If CTRL key is not pressed we clear our sorting. Otherwise we keep previously set sorting...
			if (!e.isControlDown()) {
				sorter.cancelSorting();
			}
			// This rotates through the three sorting modes
			if (e.isShiftDown()) {
				// The +4 keeps the operand positive before %; SHIFT steps 1 to 0 to -1 to 1, e.g.
				// -1 gives (2 % 3) - 1 = 1.
				order = (order-1+4) % 3 - 1;	// -1, 0, 1
			} else {
				// Steps -1 to 0 to 1 to -1, e.g. 0 gives (5 % 3) - 1 = 1.
				order = (order+1+4) % 3 - 1;	// -1, 0, 1
			}
			sorter.setSortingStatus(columnIndex, order);
		}
	}
}
