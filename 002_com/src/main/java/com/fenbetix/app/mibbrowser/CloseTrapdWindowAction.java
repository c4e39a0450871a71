/*
 * Button handler that closes the static trapd window held by TrapReceiverPanel; when no window
 * exists the click does nothing, and any exception is logged.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseTrapdWindowAction implements ActionListener {
	private final TrapReceiverPanel panel;

	CloseTrapdWindowAction(TrapReceiverPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (TrapReceiverPanel._trapdWindow != null) {
				TrapReceiverPanel._trapdWindow.close();
			}
		} catch (Exception ex) {
			Log.error(ex);
		}
	}
}
