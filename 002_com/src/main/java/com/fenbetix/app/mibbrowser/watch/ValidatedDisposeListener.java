/*
 * Closes the actions configuration dialog only when validateAndApply reports success; on false the
 * dialog stays open for correction.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValidatedDisposeListener implements ActionListener
{
	final ConfigureActionsDialog configureDialog;

	ValidatedDisposeListener(ConfigureActionsDialog _configureDialog)
	{
		configureDialog = _configureDialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (configureDialog.validateAndApply())
			configureDialog.dispose();
	}
}
