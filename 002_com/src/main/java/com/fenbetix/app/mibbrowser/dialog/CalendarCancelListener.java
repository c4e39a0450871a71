package com.fenbetix.app.mibbrowser.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Cancel of the calendar: closes it without a date. */
class CalendarCancelListener implements ActionListener {
	final DatePickerDialog dialog;

	CalendarCancelListener(DatePickerDialog d) {
		this.dialog = d;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
