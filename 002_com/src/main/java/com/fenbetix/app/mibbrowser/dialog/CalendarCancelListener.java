package com.fenbetix.app.mibbrowser.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Cancel of the calendar: closes it without a date. */
class CalendarCancelListener implements ActionListener {
	final CalendarDialog2 dialog;

	CalendarCancelListener(CalendarDialog2 d) {
		this.dialog = d;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
