/*
 * When the port view pane is closed, stops its update thread and, if a data collector was created,
 * ends that collector's updates as well.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.awt.event.MouseEvent;

import com.fenbetix.util.CloseOperationListener;

class PortPaneCloseListener implements CloseOperationListener {

	final PortViewPane portViewPane;

	PortPaneCloseListener(PortViewPane portViewPane) {
		super();
		this.portViewPane = portViewPane;
	}

	public void closeOperation(MouseEvent e) {
		portViewPane.endUpdateThread();

		if (portViewPane._portDataCollector != null) {
			portViewPane._portDataCollector.endUpdate();
		}

	}

}
