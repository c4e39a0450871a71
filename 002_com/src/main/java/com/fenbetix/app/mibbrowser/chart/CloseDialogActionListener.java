/*
 * Disposes the port utilisation dialog whenever the action it is attached to fires, which releases
 * the window's native resources.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogActionListener implements ActionListener {

	final PortUtilDialog portUtilDialog;
	
	CloseDialogActionListener(PortUtilDialog portUtilDialog) {
		super();
		this.portUtilDialog = portUtilDialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		portUtilDialog.dispose();
	}
}
