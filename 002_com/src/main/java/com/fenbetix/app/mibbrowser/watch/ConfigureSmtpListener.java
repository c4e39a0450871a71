/*
 * Builds and shows the SMTP server configuration dialog each time its action fires. The dialog is
 * a fresh ScaledDialog holding a ButtonDialogPanel, whose button row gets one Close button wired
 * to CloseDialogListener.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.ButtonDialogPanel;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

class ConfigureSmtpListener implements ActionListener
{
	final ConfigureActionsDialog configureDialog;

	ConfigureSmtpListener(ConfigureActionsDialog _configureDialog)
	{
		configureDialog = _configureDialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		// A new dialog object is created on every action.
		JDialog dlg = new ScaledDialog(this, configureDialog);

		ButtonDialogPanel p = new ButtonDialogPanel(false);
		JPanel btnPn = p.getButtonPanel();
		JButton close = new JButton("Close");

		btnPn.add(close);

		close.addActionListener(new CloseDialogListener(this, dlg));

		dlg.setContentPane(p);
		dlg.setTitle("Configure SMTP Server");
		// Packing first gives the dialog its size, which centering on the application frame needs
		// before it is shown.
		dlg.pack();
		SwingUtils.centerOnFrame(AppContext.getFrame(), dlg);
		dlg.setVisible(true);
	}
}
