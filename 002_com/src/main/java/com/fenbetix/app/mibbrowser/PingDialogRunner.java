package com.fenbetix.app.mibbrowser;

import com.belvario.SwingUtils;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JDialog;

/**
 * Builds and shows the Ping dialog, centred on the main frame, as TraceRouteDialogRunner does for
 * Trace Route.
 */
class PingDialogRunner implements Runnable {
	public void run() {
		try {
			JDialog dialog = new JDialog(AppContext.getFrame(), MibBrowserUtil.getString("Ping"), AppContext.isDialog());
			TraceRoutePanel panel = new TraceRoutePanel(dialog, TraceRoutePanel.PING);
			dialog.setContentPane(panel);
			dialog.setSize(500, 300);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			SwingUtils.centerOnFrame(AppContext.getFrame(), dialog);
			dialog.setVisible(true);
		} catch (Exception e) {
			Log.error(e);
		}
	}
}
