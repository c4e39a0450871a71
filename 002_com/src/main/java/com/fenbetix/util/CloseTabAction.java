/*
 * Lets a keyboard or menu action close a tab: it asks the tab pane behind the given
 * CloseableTabbedPaneUI to fire a close event for whichever tab is selected when the action runs,
 * passing no mouse event.
 */
package com.fenbetix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseTabAction implements ActionListener
{

	final CloseableTabbedPaneUI ui;

	CloseTabAction(CloseableTabbedPaneUI ui)
	{
		this.ui = ui;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		((TabPane) ui.getTabPane()).fireCloseTabEvent(null, ui.getTabPane()
				.getSelectedIndex());
	}
}
