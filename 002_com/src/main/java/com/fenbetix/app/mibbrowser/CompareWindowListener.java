package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CompareWindowListener extends WindowAdapter {
	final CompareDialog dialog;
	CompareWindowListener(CompareDialog c) {
		this.dialog = c;
	}
	 public void windowClosing(WindowEvent windowevent) {
	      // Closing without OK cancels the comparison in progress.
	      if (!DeviceCompareOkListener.isOK()) {
	             DeviceComparison.setComparing(false);
	      }
	 }
}
