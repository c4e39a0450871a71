/*
 * Reuses the trap sender panel inside the alarm-actions setup, replacing its button row with Ok
 * and Cancel. It keeps the TrapSenderListener that opened it, and its button listeners reach the
 * actions configuration dialog through it.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.TrapSenderPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

class TrapSenderDialog extends TrapSenderPanel
{
	final TrapSenderListener listener;

	TrapSenderDialog(TrapSenderListener _listener)
	{
		listener = _listener;
	}

	@Override
	protected JPanel buildButtonPanel()
	{
		JPanel btnPn = new JPanel();
		btnPn.setLayout(new BorderLayout());
		// Ok carries two listeners. One saves the trap into the configured actions and closes the
		// trap dialog; the other closes the actions configuration dialog.
		JButton ok = new JButton("Ok");
		ok.setPreferredSize(new Dimension(100, 30));

		JPanel p = new JPanel();
		p.add(ok);
		ok.addActionListener(new TrapActionOkListener(this));

		ok.addActionListener(new DisposeOwnerListener(this));
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new TrapSenderCancelListener(this));
		cancel.setPreferredSize(new Dimension(100, 30));
		p.add(cancel);

		btnPn.add(p, BorderLayout.CENTER);
		return btnPn;
	}

	/**
	 * Both accessors return the same static dialog field of TrapSenderPanel.
	 */
	static JDialog getTrapDialog()
	{
		return TrapSenderPanel._trapSenderDlg;
	}
	
	static JDialog getTrapDialogAlt()
	{
		return TrapSenderPanel._trapSenderDlg;
	}
	
}
