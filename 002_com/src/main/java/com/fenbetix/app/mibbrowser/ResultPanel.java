package com.fenbetix.app.mibbrowser;

import com.belvario.RowColorTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The result table tab: the rows of AgentPropertiesStore._resultModel, with a popup menu for the
 * operations on the selected rows and for the table itself.
 */
class ResultPanel extends JPanel {
	private JPopupMenu _popup;

	ResultPanel() {
		super(new BorderLayout());
		RowColorTable table = new RowColorTable(AgentPropertiesStore._resultModel);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getSelectionModel().addListSelectionListener(new TableSelectionListener(table, AgentPropertiesStore._resultModel));
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});
		AgentPropertiesStore._resultTable = table;
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	private void showPopup(MouseEvent e) {
		if (!e.isPopupTrigger())
			return;
		RowColorTable table = AgentPropertiesStore._resultTable;
		int row = table.rowAtPoint(e.getPoint());
		if (row >= 0 && !table.isRowSelected(row))
			table.setRowSelectionInterval(row, row);
		if (_popup == null)
			_popup = createPopup();
		BrowserMenus.setIsResultTableMenu(true);
		_popup.show(table, e.getX(), e.getY());
	}

	private JPopupMenu createPopup() {
		JPopupMenu popup = new JPopupMenu();
		ArrayList items = BrowserMenus.createOperationsMenuItems(true);
		for (int i = 0; i < items.size(); i++)
			popup.add((Component) items.get(i));
		popup.addSeparator();
		addItem(popup, "Stop", new StopResultTableListener());
		addItem(popup, "Find in Result Table", new FindResultTableActionListener());
		addItem(popup, "Remove Selected Rows", new ResultRowRemoveListener(this));
		addItem(popup, "Clear", new ClearResultListener());
		popup.addSeparator();
		addItem(popup, "Save Data", new ShowResultTableListener());
		addItem(popup, "Open Data", new OpenResultModelListener());
		return popup;
	}

	private static void addItem(JPopupMenu popup, String text, ActionListener l) {
		JMenuItem item = BrowserMenus.createMenuItem(text, null);
		item.addActionListener(l);
		popup.add(item);
	}
}
