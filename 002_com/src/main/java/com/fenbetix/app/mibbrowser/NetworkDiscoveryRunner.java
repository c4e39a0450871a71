package com.fenbetix.app.mibbrowser;

import com.belvario.SwingUtils;
import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * Opens the Network Discovery window over the browser; closing it stops the scan.
 */
class NetworkDiscoveryRunner implements Runnable {
	public void run() {
		JDialog dialog = new JDialog(AppContext.getFrame(), MibBrowserUtil.getString("Network Discovery"), false);
		DiscoveryPane pane = new DiscoveryPane();
		dialog.setContentPane(pane);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new DiscoveryCloseListener(this, pane, dialog));
		dialog.setSize(800, 500);
		SwingUtils.centerOnFrame(AppContext.getFrame(), dialog);
		dialog.setVisible(true);
	}
}
