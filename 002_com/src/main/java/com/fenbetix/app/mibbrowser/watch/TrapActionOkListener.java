/*
 * Stores the trap entered in the trap dialog, named "trapAction", as the trap data of the actions
 * being configured, then closes the trap dialog.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.TrapEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapActionOkListener implements ActionListener
{
	final TrapSenderDialog dialog;

	TrapActionOkListener(TrapSenderDialog _dialog)
	{
		dialog = _dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		TrapEntry _entry = dialog.getTrapData();
		_entry.setName("trapAction");

		dialog.listener.configureDialog._actions.setTrapData(_entry);

		TrapSenderDialog.getTrapDialog().dispose();
	}
}
