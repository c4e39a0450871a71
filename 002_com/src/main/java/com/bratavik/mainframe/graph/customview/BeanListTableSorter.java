package com.bratavik.mainframe.graph.customview;

import com.fenbetix.util.TableSorter;

/**
 * 
 * <code>BeanListTableSorter</code> Standard table sorter for a <code>BeanListTableModel</code>.
 * 
 */
public class BeanListTableSorter extends TableSorter {
	public BeanListTableSorter(BeanListTableModel model) {
		// Wraps the model so the table shows sorted rows; BeanListTable.getModelIndex maps them
		// back.
		super.setTableModel(model);
	}
}
