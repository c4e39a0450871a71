package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Lists folders and .csv files in the export dialog. */
class CsvExportFilter extends FileFilter {
	final CsvDataPanel owner;

	CsvExportFilter(CsvDataPanel owner) {
		this.owner = owner;
	}

	public boolean accept(File f) {
		return f.isDirectory() || !owner.needAddSuffix(f.getName());
	}

	public String getDescription() {
		return "CSV files (*.csv)";
	}
}
