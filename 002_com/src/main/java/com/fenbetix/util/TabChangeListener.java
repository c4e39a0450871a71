/*
 * Repaints the tabbed pane on each selection change and, in scrolling layout, scrolls the owner's
 * tab strip so the selected tab's rectangle is visible.
 */
package com.fenbetix.util;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Referenced classes of package com.fenbetix.util:
//            CloseableTabbedPaneUI

public class TabChangeListener implements ChangeListener {
	final CloseableTabbedPaneUI owner;

	public TabChangeListener(CloseableTabbedPaneUI ui) {
		owner = ui;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		JTabbedPane tabbedPane = (JTabbedPane) event.getSource();
		tabbedPane.revalidate();
		tabbedPane.repaint();
		// The value 1 is JTabbedPane.SCROLL_TAB_LAYOUT; in wrapped layout every tab is already on
		// screen.
		if (tabbedPane.getTabLayoutPolicy() != 1)
			return;
		int selectedIndex = tabbedPane.getSelectedIndex();
		// This skips -1, meaning no selection, and any index not yet covered by the owner's cached
		// tab rectangles.
		if (selectedIndex < owner.getRects().length && selectedIndex != -1)
			owner.tabScroller.tabPanel
					.scrollRectToVisible(owner.getRects()[selectedIndex]);
	}
}
