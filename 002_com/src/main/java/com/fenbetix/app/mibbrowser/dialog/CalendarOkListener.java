/*
 * The OK handler copies the calendar's selected date into the dialog's _date and then disposes the
 * dialog, so getDate returns that date.
 */
package com.fenbetix.app.mibbrowser.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CalendarOkListener implements ActionListener {
final DatePickerDialog dialog;
	CalendarOkListener(DatePickerDialog d) {
		this.dialog = d;
	}
  public void actionPerformed(ActionEvent e) {
	  dialog._date = dialog._calendar.getDate();
	  dialog.dispose();
  }
}
