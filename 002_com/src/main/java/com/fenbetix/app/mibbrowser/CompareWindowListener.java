/*
 * Closing the compare dialog clears DeviceComparison's comparing flag, unless
 * DeviceCompareOkListener.isOK() reports true.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CompareWindowListener extends WindowAdapter {
	final CompareDialog dialog;
	CompareWindowListener(CompareDialog compareDialog) {
		this.dialog = compareDialog;
	}
	 public void windowClosing(WindowEvent event) {
	      if (!DeviceCompareOkListener.isOK()) {
	             DeviceComparison.setComparing(false);
	      }
	 }
}
