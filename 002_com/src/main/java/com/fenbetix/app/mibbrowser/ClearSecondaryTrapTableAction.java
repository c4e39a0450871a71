/*
 * Button handler that empties the second trap table model, held in a static field of
 * TrapReceiverPanel, and logs any exception instead of propagating it.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSecondaryTrapTableAction implements ActionListener {
	private final TrapReceiverPanel panel;

	ClearSecondaryTrapTableAction(TrapReceiverPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			TrapReceiverPanel._trapTableModel2.clear();
		} catch (Exception ex) {
			Log.error(ex);
		}
	}
}
