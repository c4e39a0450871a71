/*
 * Runs a CSV export through a new WatchCsvPanel built on the static WatchPanel._watchPanel rather
 * than on the panel field stored here.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportAction implements ActionListener {
	final WatchPanel panel;
	
	ExportAction(final WatchPanel panel) {
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent ev) {
		WatchCsvPanel exp = new WatchCsvPanel(this, WatchPanel._watchPanel);

        exp.exportToCSV();
	}
}
