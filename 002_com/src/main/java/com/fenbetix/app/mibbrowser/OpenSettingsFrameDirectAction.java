/*
 * Creates a new SettingsFrame over the main frame on each click; unlike OpenSettingsFrameAction,
 * errors from building it are not caught here.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenSettingsFrameDirectAction implements ActionListener {
	private final TrapReceiverPanel panel;

	OpenSettingsFrameDirectAction(TrapReceiverPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new SettingsFrame(AppContext.getFrame());
	}
}
