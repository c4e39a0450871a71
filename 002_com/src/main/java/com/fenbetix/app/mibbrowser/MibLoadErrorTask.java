/*
 * Shows a modal message box over the application frame reporting that a MIB file failed to load,
 * with the file name and the error text.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JOptionPane;

class MibLoadErrorTask implements Runnable {
	final MibLoadManager loadManager;
	final String fileName;
	final String err;

	MibLoadErrorTask(MibLoadManager loadManager, String fileName,
			String err) {
		this.loadManager = loadManager;
		this.fileName = fileName;
		this.err = err;
	}

	@Override
	public void run() {
		// Blocks until the user closes the box. The title comes from the Warning resource string,
		// with an information icon.
		JOptionPane.showMessageDialog(
				AppContext.getFrame(), "MIB (" + fileName
						+ ") was not loaded successfully. Error:\n" + err,
				MibBrowserUtil.getString("Warning"), JOptionPane.INFORMATION_MESSAGE);


	}
}
