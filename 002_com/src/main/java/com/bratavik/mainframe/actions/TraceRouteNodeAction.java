package com.bratavik.mainframe.actions;

import com.fenbetix.app.mibbrowser.TraceRoutePanel;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * Opens a 400x300 trace-route dialog for the given host and starts the trace right away.
 */
public class TraceRouteNodeAction extends AbstractAction {
	private String _host;

	public TraceRouteNodeAction(String host) {
		super("Trace Route");
		_host = host;
	}

	public void actionPerformed(ActionEvent evt) {
		JDialog dlg = new JDialog();
		TraceRoutePanel traceRouteUtil = new TraceRoutePanel(dlg,"Trace Route");
		dlg.getContentPane().add(traceRouteUtil);
		traceRouteUtil.setAddress(_host);
		dlg.setSize(400, 300);
		SwingUtil.centerOnFrame(Startup.getFrame(), dlg);
		dlg.setVisible(true);
		// The trace is started only after the dialog is shown. The null event is passed straight
		// to TraceRoutePanel.
		traceRouteUtil.actionPerformed(null);

	}
}
