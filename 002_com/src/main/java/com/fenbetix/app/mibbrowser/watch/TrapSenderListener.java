/*
 * Opens a new trap dialog prefilled with the trap data now stored in the configured actions, which
 * may be null before any trap is set.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapSenderListener implements ActionListener
{
	final ConfigureActionsDialog configureDialog;

	TrapSenderListener(ConfigureActionsDialog _configureDialog)
	{
		configureDialog = _configureDialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		new TrapSenderDialog(this).showTrapSender(true, configureDialog._actions.getTrapData());
	}
}
