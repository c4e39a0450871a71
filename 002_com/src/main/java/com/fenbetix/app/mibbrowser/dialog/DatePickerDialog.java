/*
 * A dialog titled "Calendar" that holds a JCalendar above OK and Cancel buttons, with either a
 * frame or another dialog as owner. Both constructors build the same layout through
 * layoutComponents. The chosen date is stored in _date only by CalendarOkListener, and callers
 * read it through getDate after the dialog closes.
 */
package com.fenbetix.app.mibbrowser.dialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.freixas.jcalendar.JCalendar;

public class DatePickerDialog extends JDialog {

	JCalendar _calendar;
	/**
	 * Stays null until CalendarOkListener assigns it.
	 */
	Date _date;

	public DatePickerDialog(JFrame f, boolean bool) {

		super(f, "Calendar", bool);
		layoutComponents();

	}

	public DatePickerDialog(JDialog jd, boolean bool) {

		super(jd, "Calendar", bool);
		layoutComponents();
		

	}

	private void layoutComponents() {

		JPanel p = new JPanel();
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");		
		ok.addActionListener(new CalendarOkListener(this));
		cancel.addActionListener(new CalendarCancelListener(this));		
		p.add(ok);		
		p.add(cancel);		
		// The pack() call below resizes the dialog to its components' preferred sizes, which
		// replaces this size.
		this.setSize(new Dimension(500, 300));
		Container c = getContentPane();
		c.add(this.createCalendarPanel(), BorderLayout.CENTER);
		c.add(p, BorderLayout.SOUTH);
		
		
		this.pack();

	}

	private JPanel createCalendarPanel() {
		_calendar = new JCalendar(3, true);
		JPanel p = new JPanel();
		p.add(_calendar);
		return p;
	}

	/**
	 * Returns null when OK was never pressed.
	 */
	protected Date getDate() {
		return _date;
	}
}
