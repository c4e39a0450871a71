/*
 * Handles a "close all tabs" action by asking the owner's tab pane to fire close events for the
 * tabs after the first.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package com.fenbetix.util:
//            CloseableTabbedPaneUI, TabPane

class CloseAllTabsAction implements ActionListener {
	final CloseableTabbedPaneUI owner;

	CloseAllTabsAction(CloseableTabbedPaneUI ui) {
		owner = ui;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Command commands[] = MibBrowserUtil.getCommands();
		int tabCount = owner.getTabPane().getTabCount();
		// Each pass closes the tab at index 1, because removing it shifts the next tab into that
		// slot; index 0 is never targeted.
		for (int index = 1; index < tabCount; index++) {
			((TabPane) owner.getTabPane()).fireCloseTabEvent(null, 1);
			if (commands == null)
				break;
		}

	}
}
