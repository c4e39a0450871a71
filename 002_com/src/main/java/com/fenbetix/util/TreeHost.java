package com.fenbetix.util;

import java.awt.Dimension;

import javax.swing.JTable;

/**
 * A table whose rows are the rows of a tree: the tree is drawn in the column of class
 * TableTreeModel, and the other columns show the model's values for each node.
 */
public class TreeHost extends JTable
{
	RowAlignedTree tree;

	public TreeHost(TableTreeModel model)
	{
		tree = new RowAlignedTree(this, model);
		setModel(new MibTableModel(model, tree));
		SyncTreeSelectionModel selection = new SyncTreeSelectionModel(this);
		tree.setSelectionModel(selection);
		setSelectionModel(selection.getListSelectionModel());
		setDefaultRenderer(TableTreeModel.class, tree);
		setDefaultEditor(TableTreeModel.class, new TreeCellEditor(this));
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		tree.setRowHeight(getRowHeight());
	}

	public void setRowHeight(int rowHeight)
	{
		super.setRowHeight(rowHeight);
		// the constructor of JTable sets a height before the tree exists
		if (tree != null && tree.getRowHeight() != rowHeight)
			tree.setRowHeight(getRowHeight());
	}
}
