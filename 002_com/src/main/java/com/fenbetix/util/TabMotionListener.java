/*
 * Passes mouse motion over the tabs to the owner as hover or drag positions, unless the owner's
 * popup menu is showing.
 */
package com.fenbetix.util;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

// Referenced classes of package com.fenbetix.util:
//            CloseableTabbedPaneUI

class TabMotionListener implements MouseMotionListener {
	final CloseableTabbedPaneUI owner;

	TabMotionListener(CloseableTabbedPaneUI ui) {
		owner = ui;
	}

	@Override
	public void mouseMoved(MouseEvent event) {
		// Motion is ignored while the popup is visible, so hover state does not change under the
		// open menu.
		if (owner.actionPopupMenu.isVisible())
			return;
		// A plain move clears mousePressed, and a drag sets it, before both call the same
		// onMouseMoved handler.
		owner.mousePressed = false;
		owner.onMouseMoved(event.getX(), event.getY());
	}

	@Override
	public void mouseDragged(MouseEvent event) {
		if (owner.actionPopupMenu.isVisible())
			return;
		owner.mousePressed = true;
		owner.onMouseMoved(event.getX(), event.getY());
	}
}
