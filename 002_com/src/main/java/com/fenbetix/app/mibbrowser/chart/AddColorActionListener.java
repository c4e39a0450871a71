/*
 * Adds a row to the port utilisation color table by storing the first unused percent paired with
 * the first unused color in the shared configuration, then refreshes the dialog's table model.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class AddColorActionListener implements ActionListener {

	final PortUtilDialog portUtilDialog;
	
	AddColorActionListener(PortUtilDialog portUtilDialog) {
		super();
		this.portUtilDialog = portUtilDialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Once the table holds as many rows as there are colors, the user is warned and nothing is
		// added.
		if (portUtilDialog._table.getRowCount() == PortUtilDialog.COLORS.length) {
			JOptionPane.showMessageDialog(
				portUtilDialog.getOwner(),
				MibBrowserUtil.getString("SetColorWarning",
						" You had set all the color."));
			return;
		} else {
			PortUtilConfig.addNewPortUtilData((String)
			portUtilDialog.findUnusedValue(PortUtilDialog.PERCENTS,0),
			(Color)portUtilDialog.findUnusedValue(PortUtilDialog.COLORS,1));
			portUtilDialog._model.fireTableDataChanged();
		}
	}
}
