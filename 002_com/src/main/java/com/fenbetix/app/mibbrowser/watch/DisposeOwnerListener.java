/*
 * Reaches from the trap dialog through its TrapSenderListener to the actions configuration dialog
 * and disposes that dialog.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeOwnerListener implements ActionListener
{
	final TrapSenderDialog dialog;

	DisposeOwnerListener(TrapSenderDialog _dialog)
	{
		dialog = _dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.listener.configureDialog.dispose();
	}
}
