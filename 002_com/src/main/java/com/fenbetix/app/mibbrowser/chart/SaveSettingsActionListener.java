/*
 * Saves the port utilisation settings when the interval field passes validation. It parses the
 * interval in seconds, sorts the color entries, refreshes the table, stores the interval and
 * entries in the configuration, and confirms to the user.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;

import javax.swing.JOptionPane;

class SaveSettingsActionListener implements ActionListener {

	final PortUtilDialog portUtilDialog;
	
	SaveSettingsActionListener(PortUtilDialog portUtilDialog) {
		super();
		this.portUtilDialog = portUtilDialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		if (portUtilDialog.validateInterval()) {
			int sec = Integer.valueOf(portUtilDialog._intervalField
					.getText().trim()).intValue();

			// Sorting before the refresh keeps the table in the same order as the saved entries.
			Collections.sort(portUtilDialog._colorObjectList);
			portUtilDialog._model.fireTableDataChanged();// refresh table

			PortUtilConfig.savePortUtilData(sec, portUtilDialog._colorObjectList);
			JOptionPane.showMessageDialog(
					portUtilDialog,
					MibBrowserUtil.getString("SET_succeeded",
							"Settings updated."));
		}
	}
}
