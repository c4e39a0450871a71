/*
 * Closes the actions configuration dialog directly, without the validateAndApply check that
 * ValidatedDisposeListener makes.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener implements ActionListener
{
	final ConfigureActionsDialog configureDialog;

	DisposeListener(ConfigureActionsDialog _configureDialog)
	{
		configureDialog = _configureDialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		configureDialog.dispose();
	}
}
