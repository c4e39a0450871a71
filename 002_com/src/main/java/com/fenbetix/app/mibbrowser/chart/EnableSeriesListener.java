package com.fenbetix.app.mibbrowser.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Checks every port's box of the panel, which shows all curves.
 */
class EnableSeriesListener implements ActionListener {
	final PortChartPanel panel;

	EnableSeriesListener(PortChartPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.setCheckBoxesStatus(panel, true);
	}
}
