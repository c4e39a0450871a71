/*
 * Button handler that fetches the shared trap table model from TrapReceiverPanel and clears it,
 * logging any failure.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearTrapTableAction implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			TrapTableModel model = TrapReceiverPanel.getTrapTableModel();
			model.clear();
		} catch(Exception ex) {
			Log.error(ex);
		}
	}
}
