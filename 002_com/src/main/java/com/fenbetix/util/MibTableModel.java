package com.fenbetix.util;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Shows the rows a tree displays, expanded or not, as table rows; the columns come from the
 * TableTreeModel.
 */
public class MibTableModel extends AbstractTableModel
{
	final JTree tree;
	final TableTreeModel treeModel;

	public MibTableModel(TableTreeModel treeModel, JTree tree)
	{
		this.tree = tree;
		this.treeModel = treeModel;
		tree.addTreeExpansionListener(new TreeExpansionRefresher(this));
		treeModel.addTreeModelListener(new TreeModelRefresher(this));
	}

	public int getColumnCount()
	{
		return treeModel.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return treeModel.getColumnName(column);
	}

	public Class getColumnClass(int column)
	{
		return treeModel.getColumnClass(column);
	}

	public int getRowCount()
	{
		return tree.getRowCount();
	}

	private Object nodeForRow(int row)
	{
		TreePath path = tree.getPathForRow(row);
		return path == null ? null : path.getLastPathComponent();
	}

	public Object getValueAt(int row, int column)
	{
		return treeModel.getValueAt(nodeForRow(row), column);
	}

	public boolean isCellEditable(int row, int column)
	{
		return treeModel.isCellEditable(nodeForRow(row), column);
	}

	public void setValueAt(Object value, int row, int column)
	{
		treeModel.setValueAt(value, nodeForRow(row), column);
	}

	/**
	 * Refreshes once the tree has handled the change that is being reported.
	 */
	void delayedFireTableDataChanged()
	{
		SwingUtilities.invokeLater(new RefreshTask(this));
	}
}
