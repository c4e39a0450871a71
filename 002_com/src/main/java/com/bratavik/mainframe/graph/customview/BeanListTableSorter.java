package com.bratavik.mainframe.graph.customview;

import com.fenbetix.util.TableSorter2;

/**
 * 
 * <code>BeanListTableSorter</code> Standard table sorter for a <code>BeanListTableModel</code>.
 * 
 */
public class BeanListTableSorter extends TableSorter2 {
	public BeanListTableSorter(BeanListTableModel model) {
		// Wraps the model so the table shows sorted rows; BeanListTable.getModelIndex maps them
		// back.
		super.setTableModel(model);
	}
}
