/*
 * Closes the trap dialog held statically by TrapSenderPanel; this listener leaves the configured
 * actions' trap data untouched.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapSenderCancelListener implements ActionListener
{
	final TrapSenderDialog dialog;

	TrapSenderCancelListener(TrapSenderDialog _dialog)
	{
		dialog = _dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		TrapSenderDialog.getTrapDialogAlt().dispose();
	}
}
