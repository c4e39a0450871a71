/*
 * Shows a JCalendar with OK and Cancel buttons and reports the user's choice to the caller. Both
 * buttons route to the one actionPerformed by action command. OK stores the calendar date and sets
 * the flag before disposing. After the dialog closes, a caller checks getFlag to learn whether OK
 * was pressed and reads getDate.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.freixas.jcalendar.JCalendar;

public class CalendarDialog extends JDialog
implements Serializable, ActionListener
{
	private JButton _okButton = new JButton(MibBrowserUtil.getString("OK"));
	private JButton _cancelButton = new JButton(MibBrowserUtil.getString("Cancel"));
	private JCalendar _calendar;
	private boolean _flag;
	private Date _date;

	public CalendarDialog(JDialog dlg, boolean bl)
	{
		super(dlg, bl);
		setTitle(MibBrowserUtil.getString("Calendar"));
		initLayout();
	}

	private void initLayout()
	{
		_calendar = new JCalendar(3, true);
    	JPanel calPanel = new JPanel(new FlowLayout());
		_calendar.setSize(new Dimension(500,500));
		calPanel.add(_calendar);
		getContentPane().add(calPanel, "Center");
    
		JPanel toolbar = new JPanel();
		toolbar.add(_okButton);
		_okButton.addActionListener(this);
		// The action commands "ok" and "cancel" are what actionPerformed compares against, so they
		// must match the strings there.
		_okButton.setActionCommand("ok");
		toolbar.add(_cancelButton);
		_cancelButton.addActionListener(this);
		_cancelButton.setActionCommand("cancel");
		getContentPane().add(toolbar, "South");
		pack();
	}

	public CalendarDialog(JFrame frm, boolean bl)
	{
		super(frm, bl);
		setTitle(MibBrowserUtil.getString("Calendar"));
		initLayout();
	}

        @Override
	public void actionPerformed(ActionEvent evt)
	{
		boolean b = BasePanel.isNotSuppressed();
		String cmd = evt.getActionCommand();
		if (cmd.equals("ok"))
		{
			// The date is copied before dispose, so getDate still returns it after the window is
			// gone.
			_date = _calendar.getDate();
			_flag = true;
			dispose();
			if (b) return;
		}
		if (cmd.equals("cancel"))
		{
			dispose();
		}
	}
	
	/**
	 * Returns null until OK has been pressed.
	 */
	public Date getDate()
	{
		if (_date != null) return _date;

		return null;
	}
        
        /**
         * Stays false after Cancel or after closing the window.
         */
        public boolean getFlag()
	{
		return _flag;
	}
}
