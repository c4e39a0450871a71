package com.fenbetix.app.mibbrowser.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Unchecks every port's box of the panel, which hides all curves.
 */
class DisableSeriesListener implements ActionListener {
	final PortChartPanel panel;

	DisableSeriesListener(PortChartPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.setCheckBoxesStatus(panel, false);
	}
}
