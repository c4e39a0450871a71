package com.bratavik.mainframe.graph.customview;

/**
 * 
 * <code>BeanListMasterTableModel</code> Specialized table model used to display the customers and node names.
 *
 */
public class BeanListMasterTableModel extends BeanListTableModel {
	/**
	 * Matched by equals in getValueAt to pick the cell value, so the column name and the lookup
	 * must change together.
	 */
	public static final String CUSTOMER_NAME_COLUMN = "Probe";	// Do not localize this string
	private static final String[] COLUMNS_NAMES = { 
		CUSTOMER_NAME_COLUMN, 
		DISPLAY_NAME_COLUMN };
	
	/**
	 * @return Specific column name
	 */
	public String getColumnName(int col) {
		return COLUMNS_NAMES[col];
	}

	/**
	 * @return Number of columns
	 */	
	public int getColumnCount() {
		return COLUMNS_NAMES.length;
	}

	/**
	 * @return Value for a specific cell. 
	 */			
	public Object getValueAt(int row, int col) {
		Object object = null;
		if (row < 0) {
			return null;
		}
		// Rows past the end are not guarded: an index at or above the bean count throws from the
		// Vector.
		BeanListTableNode node = (BeanListTableNode)_beans.get(row);
		// A column that matches neither name yields a null cell.
		if (getColumnName(col).equals(CUSTOMER_NAME_COLUMN)) {
			object = node.getCustomerName();
		} else if (getColumnName(col).equals(DISPLAY_NAME_COLUMN)) {
			object = node.getDisplayName();
		} 
		return object;
	}
}
