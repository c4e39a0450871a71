/*
 * When the switch-port panel's selected tab becomes a PortChartPanel, turns that chart's updating
 * on; other tabs are left alone and no chart is switched off.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.chart.PortChartPanel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {
	private final SwitchPortPanel panel;

	TabChangeListener(SwitchPortPanel panel) {
		this.panel = panel;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (panel._tabPane.getSelectedComponent() instanceof PortChartPanel) {
			((PortChartPanel) panel._tabPane.getSelectedComponent()).setUpdateStatus(true);
		}
	}
}
