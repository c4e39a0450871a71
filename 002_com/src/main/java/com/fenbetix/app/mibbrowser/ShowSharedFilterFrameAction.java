/*
 * Same steps as ShowFilterFrameAction but reading TrapReceiverPanel's static _filterFrame field
 * directly: prepare the frame, centre it on the main frame, then show it, logging any exception.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSharedFilterFrameAction implements ActionListener {
	private final TrapReceiverPanel panel;

	ShowSharedFilterFrameAction(TrapReceiverPanel panel) {
		this.panel = panel;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			TrapReceiverPanel._filterFrame.showFilterFrame();
			SwingUtils.centerOnFrame(AppContext.getFrame(),TrapReceiverPanel._filterFrame);
			TrapReceiverPanel._filterFrame.setVisible(true);
		} catch(Exception ex) {
			Log.error(ex);
		}
	}
}
