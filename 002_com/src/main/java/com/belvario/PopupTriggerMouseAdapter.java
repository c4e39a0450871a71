/*
 * Shows an Outlook bar item's popup menu on a press whose modifiers are exactly BUTTON3_MASK, so a
 * right press with Shift or Ctrl held shows nothing.
 */
package com.belvario;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupTriggerMouseAdapter extends MouseAdapter

{

	final OutlookBarItem outlookBarItem;

	PopupTriggerMouseAdapter(OutlookBarItem w) {
		outlookBarItem = w;
	}

	public void mousePressed(MouseEvent e) {

		if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
			outlookBarItem.showPopupMenu(e);
		}

	}

}
