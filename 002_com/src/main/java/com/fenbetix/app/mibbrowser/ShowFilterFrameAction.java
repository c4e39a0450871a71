/*
 * Prepares the filter frame via showFilterFrame, centres it on the main frame and makes it
 * visible; each step fetches the frame again from TrapReceiverPanel, and errors are logged.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowFilterFrameAction implements ActionListener{
	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			TrapReceiverPanel.getFilterFrame().showFilterFrame();
			SwingUtils.centerOnFrame(AppContext.getFrame(), TrapReceiverPanel.getFilterFrame());
			TrapReceiverPanel.getFilterFrame().setVisible(true);
		} catch(Exception ex) {
			Log.error(ex);
		}
	}
}
