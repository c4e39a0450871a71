/*
 * Closes the router configuration dialog by disposing it whenever this action fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogAction implements ActionListener{
	final RouterConfigDialog dialog;
	CloseDialogAction(RouterConfigDialog dialog)
	{
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent action)
	{
		dialog.dispose();
	}
}
