// Stand-in for JCalendar of org.freixas.jcalendar (served by no registry): the date and time picker
// of the CalendarDialog classes, here a spinner over a date model; only the members they call.
package org.freixas.jcalendar;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class JCalendar extends JPanel {
    public static final int DISPLAY_DATE = 1;
    public static final int DISPLAY_TIME = 2;

    private final JSpinner _spinner = new JSpinner(new SpinnerDateModel());

    public JCalendar(int selectedComponents, boolean isTodayDisplayed) {
        super(new BorderLayout());
        String pattern = (selectedComponents & DISPLAY_TIME) == 0 ? "yyyy-MM-dd"
                : (selectedComponents & DISPLAY_DATE) == 0 ? "HH:mm:ss" : "yyyy-MM-dd HH:mm:ss";
        _spinner.setEditor(new JSpinner.DateEditor(_spinner, pattern));
        add(_spinner, BorderLayout.CENTER);
    }

    public Date getDate() {
        return (Date) _spinner.getValue();
    }

    public void setDate(Date date) {
        _spinner.setValue(date);
    }
}
