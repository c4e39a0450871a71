package com.fenbetix.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model sorted by one or more columns. Clicking a
 * column header turns its order from none to ascending to descending; with CTRL held the other
 * columns keep their order, as lower priorities.
 */
public class TableSorter extends AbstractTableModel
{
	public static final int DESCENDING = -1;
	public static final int NOT_SORTED = 0;
	public static final int ASCENDING = 1;

	/** Orders values by their own compareTo. */
	public static final Comparator COMPARABLE_COMAPRATOR = new Comparator() {
		public int compare(Object o1, Object o2)
		{
			return ((Comparable) o1).compareTo(o2);
		}
	};

	/** Orders values by their text. */
	public static final Comparator LEXICAL_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2)
		{
			return o1.toString().compareTo(o2.toString());
		}
	};

	TableModel _tableModel;
	// sort keys, highest priority first
	List<SortKey> _sortingColumns = new ArrayList<SortKey>();
	// view row -> model row, and the reverse; null until needed after a change
	private RowComparator[] _viewToModel;
	int[] _modelToView;
	private JTableHeader _tableHeader;
	private HeaderSortListener _mouseListener = new HeaderSortListener(this);
	private SortingModelListener _modelListener = new SortingModelListener(this);
	private Map<Class, Comparator> _columnComparators = new HashMap<Class, Comparator>();

	public TableSorter()
	{
	}

	public TableSorter(TableModel tableModel)
	{
		setTableModel(tableModel);
	}

	public TableSorter(TableModel tableModel, JTableHeader tableHeader)
	{
		setTableHeader(tableHeader);
		setTableModel(tableModel);
	}

	public TableModel getTableModel()
	{
		return _tableModel;
	}

	public void setTableModel(TableModel tableModel)
	{
		if (_tableModel != null)
			_tableModel.removeTableModelListener(_modelListener);
		_tableModel = tableModel;
		if (_tableModel != null)
			_tableModel.addTableModelListener(_modelListener);
		sort();
		fireTableStructureChanged();
	}

	public JTableHeader getTableHeader()
	{
		return _tableHeader;
	}

	public void setTableHeader(JTableHeader tableHeader)
	{
		if (_tableHeader != null)
		{
			_tableHeader.removeMouseListener(_mouseListener);
			TableCellRenderer renderer = _tableHeader.getDefaultRenderer();
			if (renderer instanceof SortHeaderRenderer)
				_tableHeader.setDefaultRenderer(((SortHeaderRenderer) renderer).tableCellRenderer);
		}
		_tableHeader = tableHeader;
		if (_tableHeader != null)
		{
			_tableHeader.addMouseListener(_mouseListener);
			_tableHeader.setDefaultRenderer(new SortHeaderRenderer(this, _tableHeader.getDefaultRenderer()));
		}
	}

	public boolean isSorting()
	{
		return !_sortingColumns.isEmpty();
	}

	private SortKey getSortKey(int column)
	{
		for (SortKey key : _sortingColumns)
		{
			if (key.column == column)
				return key;
		}
		return null;
	}

	/** DESCENDING, NOT_SORTED or ASCENDING. */
	public int getSortingStatus(int column)
	{
		SortKey key = getSortKey(column);
		return key == null ? NOT_SORTED : key.direction;
	}

	public void setSortingStatus(int column, int status)
	{
		SortKey key = getSortKey(column);
		if (key != null)
			_sortingColumns.remove(key);
		if (status != NOT_SORTED)
			_sortingColumns.add(new SortKey(column, status));
		sortingStatusChanged();
	}

	public void cancelSorting()
	{
		_sortingColumns.clear();
		sortingStatusChanged();
	}

	private void sortingStatusChanged()
	{
		sort();
		fireTableDataChanged();
		if (_tableHeader != null)
			_tableHeader.repaint();
	}

	/** The arrow of a sorted column, smaller for lower priorities; null for other columns. */
	protected Icon getHeaderIcon(int column, int size)
	{
		SortKey key = getSortKey(column);
		if (key == null)
			return null;
		return new SortArrowIcon(key.direction == DESCENDING, size, _sortingColumns.indexOf(key));
	}

	public void setColumnComparator(Class type, Comparator comparator)
	{
		if (comparator == null)
			_columnComparators.remove(type);
		else
			_columnComparators.put(type, comparator);
	}

	protected Comparator getComparator(int column)
	{
		Class columnType = _tableModel.getColumnClass(column);
		Comparator comparator = _columnComparators.get(columnType);
		if (comparator != null)
			return comparator;
		return Comparable.class.isAssignableFrom(columnType) ? COMPARABLE_COMAPRATOR : LEXICAL_COMPARATOR;
	}

	/** Drops the row order, so that it is worked out again from the model when next needed. */
	public void sort()
	{
		_viewToModel = null;
		_modelToView = null;
	}

	/** The model's columns changed: the sort keys no longer apply. */
	public void reallocateIndexes()
	{
		_sortingColumns.clear();
		sort();
	}

	private RowComparator[] getViewToModel()
	{
		if (_viewToModel == null)
		{
			int rows = _tableModel.getRowCount();
			_viewToModel = new RowComparator[rows];
			for (int i = 0; i < rows; i++)
				_viewToModel[i] = new RowComparator(this, i);
			if (isSorting())
				Arrays.sort(_viewToModel);
		}
		return _viewToModel;
	}

	/** The view row of each model row. */
	int[] getModelToView()
	{
		if (_modelToView == null)
		{
			RowComparator[] viewToModel = getViewToModel();
			_modelToView = new int[viewToModel.length];
			for (int i = 0; i < viewToModel.length; i++)
				_modelToView[viewToModel[i].modelIndex] = i;
		}
		return _modelToView;
	}

	public int modelIndex(int viewIndex)
	{
		return getViewToModel()[viewIndex].modelIndex;
	}

	public int viewIndex(int modelIndex)
	{
		return getModelToView()[modelIndex];
	}

	public int getRowCount()
	{
		return _tableModel == null ? 0 : _tableModel.getRowCount();
	}

	public int getColumnCount()
	{
		return _tableModel == null ? 0 : _tableModel.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return _tableModel.getColumnName(column);
	}

	public Class getColumnClass(int column)
	{
		return _tableModel.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column)
	{
		return _tableModel.isCellEditable(modelIndex(row), column);
	}

	public Object getValueAt(int row, int column)
	{
		return _tableModel.getValueAt(modelIndex(row), column);
	}

	public void setValueAt(Object value, int row, int column)
	{
		_tableModel.setValueAt(value, modelIndex(row), column);
	}
}
