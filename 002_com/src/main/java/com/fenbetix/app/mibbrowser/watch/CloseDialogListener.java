/*
 * Disposes the dialog it was given when its button fires; ConfigureSmtpListener wires it to the
 * Close button of the SMTP dialog.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class CloseDialogListener implements ActionListener
{
	final JDialog dialog;
	final ConfigureSmtpListener configureSmtpListener;

	CloseDialogListener(ConfigureSmtpListener _configureSmtpListener, JDialog _dialog)
	{
		configureSmtpListener = _configureSmtpListener;
		dialog = _dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.dispose();
	}
}
