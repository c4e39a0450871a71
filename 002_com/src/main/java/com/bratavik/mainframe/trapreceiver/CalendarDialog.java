/*
 * Shows a JCalendar with OK and Cancel buttons in a dialog owned by either a JDialog or a JFrame.
 * OK copies the calendar's date into _date and sets _flag before disposing the dialog. Cancel only
 * disposes. A caller therefore checks getFlag to learn whether getDate holds a chosen date.
 */
package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.util.ICommonBundle;
import com.bratavik.server.msp.Command;

import java.awt.BorderLayout;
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
import org.openide.util.NbBundle;

public class CalendarDialog extends JDialog implements Serializable, ActionListener {

    private JCalendar _calendar;
    private JButton _okButton = new JButton(ICommonBundle.OK);
    private JButton _cancelButton = new JButton(ICommonBundle.CANCEL);
    /**
     * Stays false after Cancel or after the window is closed, and _date then stays null.
     */
    private boolean _flag;
    private Date _date;

    public Date getDate() {
        return _date;
    }

    public boolean getFlag() {
        return _flag;
    }

    /**
     * b is the JDialog modal flag. When it is set, setVisible(true) blocks until actionPerformed
     * disposes the dialog, so getFlag and getDate can be read right after.
     */
    public CalendarDialog(JDialog jd, boolean b) {
        super(jd, b);
        setTitle(NbBundle.getMessage(CalendarDialog.class, "TITLE_calendar"));//$NON-NLS-1$
        buildContent();
    }

    /**
     * Shared by both constructors: calendar in the center, buttons along the bottom, and pack
     * sizes the dialog to its contents.
     */
    private void buildContent() {
        _calendar = new JCalendar(3, true);
        JPanel px = new JPanel(new FlowLayout());
        _calendar.setSize(new Dimension(500, 500));

        px.add(_calendar);
        getContentPane().add(px, BorderLayout.CENTER);

        JPanel p1 = new JPanel();
        p1.add(_okButton);
        _okButton.addActionListener(this);
        // The action commands are the exact strings actionPerformed compares against.
        _okButton.setActionCommand("ok");

        p1.add(_cancelButton);
        _cancelButton.addActionListener(this);
        _cancelButton.setActionCommand("cancel");

        getContentPane().add(p1, BorderLayout.SOUTH);

        pack();
    }

    public CalendarDialog(JFrame jf, boolean b) {
        super(jf, b);
        setTitle(NbBundle.getMessage(CalendarDialog.class, "TITLE_calendar"));//$NON-NLS-1$
        buildContent();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Command[] c = AlarmActionsDialog.getCommands();
        String s = e.getActionCommand();
        if (s.equals("ok")) {
            _date = _calendar.getDate();
            _flag = true;
            dispose();
            if(c==null)return;
        }
        if (s.equals("cancel")) {
            dispose();
        }
    }
}
