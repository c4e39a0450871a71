/*
 * Treats the loss of focus on a DockPanel as closing a SplitDockPanel in dock state 0. It saves
 * the panel's last size and screen location, hides the panel, and removes it from the split pane
 * it was docked in. It then marks the panel closed and fires a dock event with code 103.
 * focusGained does nothing.
 */
package com.belvario;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

//==================================================
class FloatingFocusLostListener implements FocusListener
//==================================================
{
	final SplitDockPanel splitDockPanel;

	// -----------------------------------------------------------------------------------------
	FloatingFocusLostListener(SplitDockPanel a) {
		splitDockPanel = a;
	}

	// -----------------------------------------------------------------------------------------
	public void focusGained(FocusEvent e) {
		// -----------------------------------------------------------------------------------------
		if (splitDockPanel._dockState == 0)
			return;
	}

	// -----------------------------------------------------------------------------------------
	public void focusLost(FocusEvent e) {
		// -----------------------------------------------------------------------------------------
		String flag = SwingUtils.getStoredValue();

		Object obj = e.getSource();

		// Only focus changes from DockPanel sources count.
		if (!(obj instanceof DockPanel))
			return;

		// Panels in any other dock state keep their place when focus leaves.
		if (splitDockPanel._dockState != 0)
			return;

		// Built before the panel is hidden, so the event carries the bounds it had while visible.
		DockEvent dockEvent = new DockEvent(splitDockPanel, 103, splitDockPanel.getBounds());

		// Remember the last bounds while the panel is still showing.
		if (splitDockPanel.isShowing()) {
			// getLocationOnScreen throws IllegalComponentStateException for a component that isn't
			// showing, so bounds are saved only while it is shown.
			if (splitDockPanel.isFloating()) {

				// A floating panel saves the size of its floating frame and the location of the
				// floating window, not those of the panel itself.
				splitDockPanel._prevSize = splitDockPanel.getFloatingFrameSize();

				splitDockPanel._prevLocation = splitDockPanel._titleBar._floatingWindow.getLocationOnScreen();

				if (flag == null) {

					splitDockPanel._prevSize = splitDockPanel.getSize();

					splitDockPanel._prevLocation = splitDockPanel.getLocationOnScreen();
				}

			} else {
				splitDockPanel._prevSize = splitDockPanel.getSize();
				splitDockPanel._prevLocation = splitDockPanel.getLocationOnScreen();
			}
		}

		// Losing the focus is treated as a closing event.
		splitDockPanel.setVisible(false);

		splitDockPanel._wasFloating = true;

		boolean removeFromSplitPane = true;
		// A floating panel asks its title bar to update; with a non-null stored value it also
		// stays in the split pane.
		if (splitDockPanel.isFloating()) {
			splitDockPanel._titleBar.scheduleUpdate();

			if (flag != null) {
				removeFromSplitPane = false;
			}
		}

		// There is only a split pane to leave if one was recorded when the panel docked.
		if (removeFromSplitPane && splitDockPanel._titleBar._splitPaneWhenDocked != null)
			splitDockPanel._titleBar._splitPaneWhenDocked.removePane(splitDockPanel);

		splitDockPanel._isClosed = true;

		splitDockPanel.fireDockEvent(dockEvent);
	}
}
