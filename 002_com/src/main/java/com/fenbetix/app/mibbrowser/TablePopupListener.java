package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/** Right click on the trap table selects the row and offers to make a trap rule from it. */
class TablePopupListener extends MouseAdapter implements ActionListener {
	final JTable _table;
	final JPopupMenu _menu = new JPopupMenu();

	TablePopupListener(JTable table) {
		_table = table;
		JMenuItem item = BrowserMenus.createMenuItem("Add Trap Rule", null);
		item.addActionListener(this);
		_menu.add(item);
	}

	public void mousePressed(MouseEvent e) {
		showMenu(e);
	}

	public void mouseReleased(MouseEvent e) {
		showMenu(e);
	}

	private void showMenu(MouseEvent e) {
		if (!e.isPopupTrigger())
			return;
		int row = _table.rowAtPoint(e.getPoint());
		if (row >= 0)
			_table.setRowSelectionInterval(row, row);
		_menu.show(_table, e.getX(), e.getY());
	}

	public void actionPerformed(ActionEvent e) {
		TrapReceiverManager.addTrapRule(_table);
	}
}
