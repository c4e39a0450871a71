package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * A popup menu on a table with a Copy item that copies the value of the clicked cell (its shown
 * text, without the tooltip part).
 */
class CopyPopupListener extends MouseAdapter implements ClipboardTextProvider {
	private final JTable _table;
	private final JPopupMenu _popup = new JPopupMenu();
	private int _row;
	private int _column;

	CopyPopupListener(JTable table) {
		_table = table;
		JMenuItem copy = new JMenuItem(MibBrowserUtil.getString("Copy"));
		copy.addActionListener(new CopyToClipboardListener(this));
		_popup.add(copy);
	}

	public void mousePressed(MouseEvent e) {
		show(e);
	}

	public void mouseReleased(MouseEvent e) {
		show(e);
	}

	private void show(MouseEvent e) {
		if (!e.isPopupTrigger())
			return;
		_row = _table.rowAtPoint(e.getPoint());
		_column = _table.columnAtPoint(e.getPoint());
		if (_row >= 0 && _column >= 0)
			_popup.show(_table, e.getX(), e.getY());
	}

	public String getText() {
		Object value = _table.getValueAt(_row, _column);
		String text = value == null ? "" : value.toString();
		int pos = text.indexOf(MibNodeInfoPanel.DELIM);
		return (pos >= 0 ? text.substring(0, pos) : text).trim();
	}
}
