/*
 * Creates a SettingsFrame owned by the main application frame on each click, logging any exception
 * thrown while building it.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenSettingsFrameAction implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			new SettingsFrame(AppContext.getFrame());
		} catch(Exception ex) {
			Log.error(ex);
		}
	}
}
