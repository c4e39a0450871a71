/*
 * Removes the currently selected entry from the config dialog's router list.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveRouterAction implements ActionListener{
	final RouterConfigDialog dialog;
	RemoveRouterAction(RouterConfigDialog dialog)
	{
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent action)
	{
		int selected = dialog._routers.getSelectedIndex();
		// A negative index means nothing is selected, so nothing is removed.
		if(selected >= 0)
			dialog._routers.removeItemAt(selected);
	}
}
