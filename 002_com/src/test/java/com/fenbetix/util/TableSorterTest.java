package com.fenbetix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class TableSorterTest
{
	private static String column(TableSorter sorter, int col)
	{
		StringBuilder sb = new StringBuilder();
		for (int row = 0; row < sorter.getRowCount(); row++)
			sb.append(sorter.getValueAt(row, col)).append(' ');
		return sb.toString().trim();
	}

	@Test
	void sortsByColumnsInPriorityAndFollowsTheModel()
	{
		DefaultTableModel model = new DefaultTableModel(new Object[][] {
				{ "eth1", 2 }, { "eth0", 1 }, { "lo", 2 }, { "eth2", null } }, new Object[] { "name", "speed" }) {
			public Class getColumnClass(int c)
			{
				return c == 1 ? Integer.class : String.class;
			}
		};
		TableSorter sorter = new TableSorter(model);
		assertEquals("eth1 eth0 lo eth2", column(sorter, 0));

		sorter.setSortingStatus(1, -1);
		sorter.setSortingStatus(0, 1);
		// speed descending, equal speeds by name, a missing speed last when descending
		assertEquals("eth1 lo eth0 eth2", column(sorter, 0));
		assertEquals(2, sorter.modelIndex(1));
		assertEquals(1, sorter.viewIndex(2));

		model.setValueAt(3, 1, 1);
		assertEquals("eth0 eth1 lo eth2", column(sorter, 0));

		sorter.cancelSorting();
		assertEquals("eth1 eth0 lo eth2", column(sorter, 0));
	}
}
