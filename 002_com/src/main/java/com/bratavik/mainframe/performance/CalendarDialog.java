/*
 * A dialog showing a JCalendar with OK and cancel, openable from a dialog or a frame. On OK it
 * stores the calendar's date, or the current time if none is chosen, and closes. getDate returns
 * null unless OK was pressed.
 */
package com.bratavik.mainframe.performance;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.freixas.jcalendar.JCalendar;

public class CalendarDialog extends ConfirmDialog {
    private static final String TITLE = _bundle.getString("title_calendardialog");
    private JCalendar _calendar;
    private Date _date;

    public CalendarDialog(JDialog parent, boolean modal) {
        super(parent, TITLE, modal);
        initComponent();
    }

    public CalendarDialog(JFrame parent, boolean modal) {
        super(parent, TITLE, modal);
        initComponent();
    }

    private void initComponent() {
        setSize(new Dimension(500, 300));
        Container container = getContentPane();
        container.add(getBodyPanel(), BorderLayout.CENTER);
        container.add(getConfirmPanel(), BorderLayout.SOUTH);
        pack();
    }

    private JPanel getBodyPanel() {
        _calendar = new JCalendar(3, true);
        JPanel panel = new JPanel();
        panel.add(_calendar);
        return panel;
    }

    @Override
    protected void okDialog() {
        _date = _calendar.getDate();
        if (_date == null) {
            _date = new Date();
        }
        this.dispose();
    }

    protected Date getDate() {
        return _date;
    }
}
