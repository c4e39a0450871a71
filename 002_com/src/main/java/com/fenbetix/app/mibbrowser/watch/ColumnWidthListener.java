/*
 * Tracks the watch table's column widths: on every preferredWidth change it reads each column's
 * current preferred width into one array and hands that array to the panel's _columnWidth.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableColumnModel;

class ColumnWidthListener implements PropertyChangeListener {
	private int columnCount;
	private int[] width;

	final WatchPanel panel;

	ColumnWidthListener(final WatchPanel panel) {
		this.panel = panel;
		columnCount = WatchPanel._watchTable.getColumnCount();
		// Sized once from the column count at construction; the same array instance is refilled
		// and reassigned on each change.
		width = new int[columnCount];
	}

	public void propertyChange(PropertyChangeEvent e) {
		int guard[]=WatchItem.getGuard();
		String propertyName = e.getPropertyName();
		if (propertyName.equals("preferredWidth")) {
			TableColumnModel colModel = WatchPanel._watchTable.getColumnModel();
			int count = colModel.getColumnCount();

			for (int i = 0; i < count; i++) {
				width[i] = colModel.getColumn(i).getPreferredWidth();
				
				if(guard==null)  return;
				
				if(guard==null)  break;
			}
			
			panel._columnWidth = width;
		}
	}
}
