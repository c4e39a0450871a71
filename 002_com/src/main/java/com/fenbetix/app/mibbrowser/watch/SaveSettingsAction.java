/*
 * Validates and stores the watch cleanup settings. Both fields must be non-empty integers and the
 * query interval at least 10. The trimmed strings are then written as the cleanup and interval
 * properties through WatchItemStore, and the user is told a server restart is needed.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JOptionPane;

class SaveSettingsAction implements ActionListener {

	final WatchCleanupSettingsDialog dialog;

	SaveSettingsAction(final WatchCleanupSettingsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		String cleanupInterval = dialog._cleanupSpan.getText().trim();
		String queryInterval = dialog._queryInterval.getText().trim();

		if(cleanupInterval.length() == 0 || queryInterval.length() == 0) {
			JOptionPane.showMessageDialog(dialog, "Values cannot be empty", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		try {
			// Parsed only to check the format; the cleanup value has no range check, so "-5"
			// passes and is stored as text.
			Integer.parseInt(cleanupInterval);

			int reqQueryInterval = Integer.parseInt(queryInterval);

			// The test is strict less-than, so "9" is rejected while "10" is accepted.
			if(reqQueryInterval < 10) {
				JOptionPane.showMessageDialog(dialog, "Interval must be greater than 10 seconds", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		catch(Exception ex) {
			JOptionPane.showMessageDialog(dialog, "Value must be an integer", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
	
    	Properties props = new Properties();

    	props.setProperty("cleanup", cleanupInterval);
    	props.setProperty("interval", queryInterval);

		WatchItemStore.replaceProperties(props);

		JOptionPane.showMessageDialog(dialog, "Server needs to be restarted for settings to take effect.", "Info", JOptionPane.INFORMATION_MESSAGE);
		dialog.dispose();
	}

}
