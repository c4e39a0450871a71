/*
 * On each timer tick, writes the current time and date into the status bar's labels where they
 * exist, and refreshes the memory display on ticks 1, 11, 21 and so on.
 */
package com.belvario;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClockActionListener implements ActionListener {

	long count;
	final StatusBar statusBar;
	
	ClockActionListener(StatusBar _this) {
		this.statusBar = _this;
		count = 0;
	}
	
	public void actionPerformed(ActionEvent ae) {
		count++;
		
		if (statusBar._time != null) statusBar._time.setText (statusBar.timeFormatter.format (new java.util.Date ()));
		if (statusBar._date != null) statusBar._date.setText (statusBar.dateFormatter.format (new java.util.Date ()));
	
		// refresh the memory display only every tenth tick
		if (statusBar._jvm == null) return;
		// The count is raised before this test, so the first tick already updates memory.
		if (count % 10 != 1) return;
		statusBar.updateMemory();
	}
	
}
