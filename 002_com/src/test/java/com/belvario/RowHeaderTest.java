package com.belvario;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Resizing table rows by dragging the split bars of a BaseTable's row header. */
class RowHeaderTest
{
	private final JFrame frame = new JFrame();

	@AfterEach
	void close() throws Exception
	{
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	private static void mouse(Component row, int id, int y)
	{
		int modifiers = id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
		row.dispatchEvent(new MouseEvent(row, id, System.currentTimeMillis(), modifiers, 5, y, 1, false));
	}

	@Test
	void draggingTheTopEdgeOfTheFirstRowLeavesTheOtherBarsFreeToResizeTheirRows() throws Exception
	{
		BaseTable table = new BaseTable(3, 2);
		table.setRowHeaderEnabled(true);
		SwingUtilities.invokeAndWait(() ->
		{
			frame.add(new JScrollPane(table));
			frame.pack();
			frame.setVisible(true);
		});
		SwingUtilities.invokeAndWait(() ->
		{
			// panes and bars alternate: row 0, its bar, row 1, its bar, ...
			Component firstRow = table.getCTableRowHeader().getComponent(0);
			Component secondRow = table.getCTableRowHeader().getComponent(2);
			// the top edge of the first row has no bar above it to drag
			mouse(firstRow, MouseEvent.MOUSE_MOVED, 1);
			mouse(firstRow, MouseEvent.MOUSE_DRAGGED, 1);
			mouse(firstRow, MouseEvent.MOUSE_RELEASED, 1);
			// drag the bottom edge of the second row up to half its height
			mouse(secondRow, MouseEvent.MOUSE_MOVED, 15);
			mouse(secondRow, MouseEvent.MOUSE_DRAGGED, 8);
			mouse(secondRow, MouseEvent.MOUSE_RELEASED, 8);
		});
		assertEquals(16, table.getRowHeight(0), "the top edge of the first row moves nothing");
		assertEquals(8, table.getRowHeight(1), "the second row's bar still resizes it");
	}

	@Test
	void theRowHeaderIsAsHighAsTheRowsOfItsTable() throws Exception
	{
		BaseTable table = new BaseTable(3, 2);
		table.setRowHeight(20);
		table.setRowHeaderEnabled(true);
		new JScrollPane(table);
		assertEquals(60, table.getCTableRowHeader().getPreferredSize().height);
	}
}
