/*
 * Stacks a row header's components top to bottom at the header's width, taking each height from
 * the table's rows. Component i uses table row i/2, so components 0 and 1 map to row 0, and 2 and
 * 3 to row 1. While the stored value is set, NotifyingSplitBar components get zero height; when it
 * is null, the first component takes a row height and the loop stops.
 */
package com.belvario;

import java.awt.Component;
import java.awt.Container;

import com.belvario.split.NotifyingSplitBar;
import com.belvario.split.SplitLayout;

class TableRowLayout extends SplitLayout {

	final TableRowHeaderPane rowHeaderPane;

	public TableRowLayout (TableRowHeaderPane th) {
		super(0);
		rowHeaderPane = th;
	}
	public void
	layoutContainer (Container parent)
	{
		int w = rowHeaderPane._width;
		Component[] comps = parent.getComponents();
		int y = 0;


		String b =  SwingUtils.getStoredValue();

		for (int i=0; i<comps.length ; ++i) {
			// Hidden components are forced visible so each one takes its place in the stack.
			if (!comps[i].isVisible()) comps[i].setVisible(true);
			comps[i].setLocation(0, y);
			if (comps[i] instanceof NotifyingSplitBar) {
				comps[i].setBounds(0, y, w, 0);
				if (b != null) continue;
			}
			int lh = -1;
			// Under this flag every row gets the same height plus the row margin, unless the
			// stored value is null.
			if (TableRowHeaderPane._isOlderThan13) {
				lh = rowHeaderPane._table.getRowHeight () + rowHeaderPane._table.getRowMargin ();
				if (b == null) lh = rowHeaderPane._table.getRowHeight (i/2);
			} else {
				lh = rowHeaderPane._table.getRowHeight (i/2);
			}
			comps[i].setBounds(0, y, w, lh);
			y += lh;
			// without a stored value only the first component is laid out
			if (b == null) break;
		}
	}
}
