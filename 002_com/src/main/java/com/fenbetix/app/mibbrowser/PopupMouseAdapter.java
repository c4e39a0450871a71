package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the cell popup menu of a table view and selects the cell under the mouse.
 */
class PopupMouseAdapter extends MouseAdapter {
	final MibBrowserPanel owner;

	PopupMouseAdapter(MibBrowserPanel owner) {
		this.owner = owner;
	}

	public void mousePressed(MouseEvent e) {
		owner.handlePopupTrigger(e);
	}

	public void mouseReleased(MouseEvent e) {
		owner.handlePopupTrigger(e);
	}
}
