/*
 * Runnable that holds a MIB file name and a message text, and shows them together in a modal
 * message box over the application frame when run.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JOptionPane;

class MibLoadWarningTask implements Runnable {
	final String fileName;
	final String text;

	MibLoadWarningTask(String str, String str1) {

		fileName = str;
		text = str1;

	}

	@Override
	public void run() {
		JOptionPane
				.showMessageDialog(AppContext.getFrame(), "MIB (" + fileName
						+ ") was not loaded successfully. Error:\n" + text,
						MibBrowserUtil.getString("Warning"), JOptionPane.INFORMATION_MESSAGE);

	}
}
