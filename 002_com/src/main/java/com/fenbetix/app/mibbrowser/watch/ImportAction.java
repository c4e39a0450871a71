/*
 * Starts a CSV import by creating a WatchPanel.CsvImporter over the static WatchPanel._watchPanel
 * and calling importFromFile; the panel field passed at construction is kept but not used here.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.watch.WatchPanel.CsvImporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportAction implements ActionListener {
	final WatchPanel panel;
	
	ImportAction(final WatchPanel panel) {
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent ev) {
		CsvImporter importer = new CsvImporter(this, WatchPanel._watchPanel);
		
		importer.importFromFile();
	}
}
