package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The table under a graph: one row per plotted name with its current, smallest, largest and
 * average value.
 */
public class ChartDataTableModel extends AbstractTableModel {
	private static final String[] COLUMNS = { MibBrowserUtil.getString("Name"), MibBrowserUtil.getString("Current"),
			MibBrowserUtil.getString("Minimum"), MibBrowserUtil.getString("Maximum"), MibBrowserUtil.getString("Average") };

	private List _names;
	private double[] _current, _min, _max, _sum;
	private int[] _count;

	/** The rows of the names plotted on chart. */
	public ChartDataTableModel(List names, MibChartPanel chart) {
		_names = names;
		clear();
	}

	/** Forgets the values; the rows stay. */
	public void clear() {
		int n = _names.size();
		_current = new double[n];
		_min = new double[n];
		_max = new double[n];
		_sum = new double[n];
		_count = new int[n];
		fireTableDataChanged();
	}

	/**
	 * The latest value of name; isSample counts it into the smallest, largest and average values.
	 */
	public void update(String name, Double value, boolean isSample) {
		int row = _names.indexOf(name);
		if (row < 0 || value == null)
			return;
		double v = value.doubleValue();
		_current[row] = v;
		if (!isSample)
			return;
		if (_count[row] == 0 || v < _min[row])
			_min[row] = v;
		if (_count[row] == 0 || v > _max[row])
			_max[row] = v;
		_sum[row] += v;
		_count[row]++;
	}

	public int getRowCount() {
		return _names.size();
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	public Object getValueAt(int row, int column) {
		if (column == 0)
			return _names.get(row);
		if (_count[row] == 0)
			return "";
		switch (column) {
		case 1:
			return Double.valueOf(_current[row]);
		case 2:
			return Double.valueOf(_min[row]);
		case 3:
			return Double.valueOf(_max[row]);
		default:
			return Double.valueOf(_sum[row] / _count[row]);
		}
	}
}
