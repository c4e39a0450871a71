/*
 * CSV panel whose rows come from the watch results of the export action's panel, fetched anew on
 * each call.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.CsvDataPanel;

import java.awt.Component;
import java.util.List;

class WatchCsvPanel extends CsvDataPanel
{
	final ExportAction exportAction;

	WatchCsvPanel(ExportAction exportAction, Component requestor)
	{
		super(requestor);
		this.exportAction = exportAction;
	}

	public List getCSVData()
	{
		return exportAction.panel.getWatchResultCSVData();
	}

}
