/*
 * Runnable that builds a trace route dialog on the main frame with a TraceRoutePanel as its
 * content. The dialog is 500 by 300, centred, and disposed when closed; AppContext.isDialog
 * decides its modality. Any exception while building or showing it is logged rather than passed to
 * the caller.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.SwingUtils;

import javax.swing.JDialog;

class TraceRouteDialogRunner implements Runnable{
	public void run() {
		try {
			final JDialog routeDialog = new JDialog(AppContext.getFrame(),MibBrowserUtil.getString("Trace Route"),AppContext.isDialog());
			TraceRoutePanel routePanel = new TraceRoutePanel(routeDialog,"Trace Route");
			routeDialog.setContentPane(routePanel);
			routeDialog.setSize(500,300);
			routeDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			SwingUtils.centerOnFrame(AppContext.getFrame(), routeDialog);
			routeDialog.setVisible(true);
		} catch (Exception e) {
			Log.error(e);
		}
	}
	
}
