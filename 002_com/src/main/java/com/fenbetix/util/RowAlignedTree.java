/*
 * Draws a JTree as a table cell renderer, so a tree column can sit inside a host table. Whenever
 * the tree's row height changes it is copied to the host. The tree is laid out at the host's full
 * height. On each paint the whole tree is shifted up, so only the row the table asked for shows
 * through the cell. getTableCellRendererComponent must run before paint, because it records that
 * row.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * A tree that is rendered as a table cell and keeps its row height
 * in step with the host.
 */
public class RowAlignedTree extends JTree implements TableCellRenderer
{
	protected int visibleRow;
	final TreeHost host;

	public RowAlignedTree(TreeHost host, TreeModel newModel)
	{
		super(newModel);
		this.host = host;
	}

	public void updateUI()
	{
		super.updateUI();
		// The renderer takes the table's selection colours, so selected nodes match the other
		// cells. This runs after super.updateUI, which may install a new renderer.
		TreeCellRenderer r = getCellRenderer();
		if (r instanceof DefaultTreeCellRenderer)
		{
			DefaultTreeCellRenderer tcr = (DefaultTreeCellRenderer) r;
			tcr.setTextSelectionColor(UIManager.getColor("Table.selectionForeground"));
			tcr.setBackgroundSelectionColor(UIManager.getColor("Table.selectionBackground"));
		}
	}

	public void setRowHeight(int rowHeight)
	{
		if (rowHeight > 0)
		{
			super.setRowHeight(rowHeight);
			// The height is pushed only when the two values differ. A host that calls back into
			// setRowHeight then stops instead of looping.
			if (host != null && host.getRowHeight() != rowHeight)
			{
				host.setRowHeight(getRowHeight());
			}
		}
	}

	public void setBounds(int x, int y, int w, int h)
	{
		// y is forced to 0 and the height to the host's height, so the whole tree is laid out.
		// paint then picks out the one row to show.
		super.setBounds(x, 0, w, host.getHeight());
	}

	public void paint(Graphics g)
	{
		// Shifting up by visibleRow rows puts that row at the top of the cell. For example, row 3
		// at height 16 shifts by -48.
		g.translate(0, -visibleRow * getRowHeight());
		super.paint(g);
	}

	/**
	 * TableCellRenderer
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		Command[] setup = MibBrowserUtil.getCommands();
		if (isSelected)
		{
			setBackground(table.getSelectionBackground());
			if (setup == null)
				setBackground(table.getBackground());
		}
		else
		{
			setBackground(table.getBackground());
		}
		// paint reads this value. The same component is returned for every cell.
		visibleRow = row;
		return this;
	}
	
}
