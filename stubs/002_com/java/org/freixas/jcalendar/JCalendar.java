/*
 * Stand-in for the calendar widget of org.freixas.jcalendar, which no registry serves: only the
 * members the project's date dialogs call. A spinner picks the date and, when the selections
 * include the time bit, the time of day; the optional button sets it to now.
 */
package org.freixas.jcalendar;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class JCalendar extends JPanel {

    private static final int DISPLAY_TIME = 2;

    private SpinnerDateModel _model = new SpinnerDateModel();

    public JCalendar(int selections, boolean isTodayButtonVisible) {
        super(new BorderLayout());
        JSpinner spinner = new JSpinner(_model);
        String pattern = (selections & DISPLAY_TIME) != 0 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        spinner.setEditor(new JSpinner.DateEditor(spinner, pattern));
        add(spinner, BorderLayout.CENTER);
        if (isTodayButtonVisible) {
            JButton today = new JButton("Today");
            today.addActionListener(e -> _model.setValue(new Date()));
            add(today, BorderLayout.EAST);
        }
    }

    public Date getDate() {
        return _model.getDate();
    }
}
