/*
 * On close of the switch-port view, stops the panel's update thread first, then closes its session
 * if one is open and nulls the field so a later close skips it.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CloseOperationListener;

import java.awt.event.MouseEvent;

class SessionCloseListener implements CloseOperationListener {
	private final SwitchPortPanel panel;

	SessionCloseListener(SwitchPortPanel panel) {
		this.panel = panel;
	}

	@Override
	public void closeOperation(MouseEvent e) {
		panel.endUpdateThread();
		if (panel._session != null) {
			panel._session.close();
			panel._session = null;
		}
	}
}
