package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the tab context menu of the main tabbed pane where it is right-clicked, for the tab
 * under the mouse.
 */
class ContextPopupListener extends MouseAdapter {
	final MainTabbedPane pane;

	ContextPopupListener(MainTabbedPane pane) {
		this.pane = pane;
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
		pane._x = e.getX();
		pane._y = e.getY();
		int index = pane.indexAtLocation(e.getX(), e.getY());
		if (index >= 0)
			pane.setSelectedIndex(index);
		pane._popupMenu.show(pane, e.getX(), e.getY());
	}
}
