package com.fenbetix.app.mibbrowser.watch;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * A file filter that accepts CSV files.
 */
class CsvFileFilter extends FileFilter {
	
	final MonitorGraphPanel monitorGraphPanel;
	
	CsvFileFilter(MonitorGraphPanel monitorGraphPanel) {
		super();
		this.monitorGraphPanel = monitorGraphPanel;
	}

	/**
	 * Returns <code>true</code> if the filename ends with .csv.
     *
	 * @param file  the file.
	 *
	 * @return A boolean.
	 */
	public boolean accept(File file) {
		// Directories are always accepted, so the chooser will list them for navigation.
		boolean accept = false;
    	try {
    		accept = file.isDirectory() || file.getName().endsWith(".csv");
    	} catch (Exception ex) {
    		// This only runs if the file or its name is null. The error is shown over the parent
    		// of the panel's root pane.
    		JOptionPane.showMessageDialog(this.monitorGraphPanel.getRootPane().getParent(), ex);
    	}
       	return accept;
	}

	/**
	 * Returns the description for this file filter.
     *
     * @return The description.
	 */
	public String getDescription() {
		return "CSV File";
	}

}
