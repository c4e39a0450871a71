/*
 * Dialog for picking a from/to time range. Each calendar button opens a CalendarDialog, and the
 * chosen date is shown in a read-only field and kept as epoch milliseconds. The start is never
 * allowed to fall after the end. Ok closes only when both fields are filled and sets isOK true,
 * while Cancel closes with it false. Callers run showOut, then read isOK, getFromTime and
 * getToTime.
 */
package com.fenbetix.util;

import com.fenbetix.app.mibbrowser.AppContext;
import com.bratavik.mainframe.util.FormUtils;
import com.fenbetix.app.mibbrowser.CalendarDialog;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.server.msp.Command;
import com.belvario.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateRangeDialog extends JDialog implements ActionListener
{
    private JButton _okButton;
    private JButton _cancelButton;
    private JTextField _fromField;
    private JTextField _toField;
    private JButton _fromButton;
    private JButton _toButton;
    /**
     * Chosen times in epoch milliseconds; zero means not yet picked, which turns off the
     * cross-check against the other end.
     */
    private long _fromTime;
    private long _toTime;
    /**
     * True only after Ok succeeds with both fields filled; Cancel sets it back to false.
     */
    private boolean _isOk;

    public DateRangeDialog(Frame parent, String title, boolean isModal)
    {
        super(parent, title, isModal);
        initComponents();
    }

    private void initComponents()
    {
        Container content = getContentPane();
        content.add(createDatePanel(), BorderLayout.CENTER);
        content.add(createButtonPanel(), BorderLayout.SOUTH);
        // Listeners are attached only after both panels exist, because the buttons are created
        // inside the panel builders.
        _okButton.addActionListener(this);
        _cancelButton.addActionListener(this);
        _fromButton.addActionListener(this);
        _toButton.addActionListener(this);
    }

    private JPanel createDatePanel()
    {
        JPanel datePanel = new JPanel();
        // Eight columns by six rows; labels sit in column 3, the 150-pixel fields in column 5 and
        // the calendar buttons in column 6, on rows 3 and 5.
        FormLayout dateLayout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:150PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();

        datePanel.setLayout(dateLayout);
        JLabel textField = new JLabel();
        textField.setText("From");
        datePanel.add(textField, cc.xy(3, 3));

        _fromField = new JTextField();
        // Read-only, so a time can only be set through the calendar picker, which keeps the field
        // text and _fromTime in step.
        _fromField.setEditable(false);
        datePanel.add(_fromField, cc.xy(5, 3));

        JLabel textField1 = new JLabel();
        textField1.setText("To");
        datePanel.add(textField1, cc.xy(3, 5));

        _toField = new JTextField();
        _toField.setEditable(false);
        datePanel.add(_toField, cc.xy(5, 5));

        _fromButton = new JButton(MibBrowserUtil.getImage("jdaychoosercolor16.gif"));
        datePanel.add(_fromButton, cc.xy(6, 3));

        _toButton = new JButton(MibBrowserUtil.getImage("jdaychoosercolor16.gif"));
        datePanel.add(_toButton, cc.xy(6, 5));

        FormUtils.addFillComponents(datePanel, new int[]{1, 2, 3, 4, 5, 6, 7, 8}, new int[]{1, 2, 3, 4, 5, 6});

        return datePanel;
    }

    private JPanel createButtonPanel()
    {
        _okButton = new JButton("Ok");
        _cancelButton = new JButton("Cancel");
        _okButton.setPreferredSize(new Dimension(70, 25));
        _cancelButton.setPreferredSize(new Dimension(70, 25));

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(_okButton);
        buttonPanel.add(_cancelButton);
        return buttonPanel;
    }

    public void showOut()
    {
        // Pack before centring so the dialog's final size is used; when modal, setVisible blocks
        // until the dialog is disposed.
        pack();
        SwingUtils.centerOnFrame(AppContext.getFrame(), this);
        setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Command commands[] = MibBrowserUtil.getCommands();
        Object source = e.getSource();

        Command commands1[] = commands;
        // The event source matches at most one button, so only that button's branch takes effect.
        if(source == _okButton)
        {
            confirmSelection();
            if(commands1 != null)
                return;
        }
        if(source == _cancelButton)
        {
            _isOk = false;
            dispose();
            if(commands1 != null)
                return;
        }
        if(source == _fromButton)
        {
            pickFromDate();
            if(commands1 != null)
                return;
        }
        if(source == _toButton)
            pickToDate();
    }

    private void pickFromDate()
    {
        Date date = showDatePicker();
        if(date != null)
        {
            long time = date.getTime();
            // Rejects a start after the current end, while equal times pass. Example: with _toTime
            // 1000, picking 2000 shows the message and keeps the old start.
            if(_toTime != 0 && time > _toTime)
            {
                JOptionPane.showMessageDialog(this, "Invalid value");
                return;
            }
            _fromTime = time;
            _fromField.setText(getTimeText(date));
        }
    }

    private void pickToDate()
    {
        Date date = showDatePicker();
        if(date != null)
        {
            long time = date.getTime();
            // Mirror of the start check: an end earlier than a set start is refused and nothing
            // changes.
            if(_fromTime != 0 && time < _fromTime)
            {
                JOptionPane.showMessageDialog(this, "Invalid value");
                return;
            }
            _toField.setText(getTimeText(date));
            _toTime = time;
        }
    }

    private void confirmSelection()
    {
        // Checks the field text, not the times, so both ends must have been picked through the
        // calendar.
        if(_fromField.getText().length() == 0 || _toField.getText().length() == 0)
            JOptionPane.showMessageDialog(this, "From or To cannot be empty");
        else
        {
            _isOk = true;
            dispose();
        }
    }

    private Date showDatePicker()
    {
        // Returns the picked date only when the calendar's getFlag is true; null tells the caller
        // to change nothing.
        CalendarDialog dialog = new CalendarDialog(this, true);
        SwingUtils.centerOnFrame(AppContext.getFrame(), dialog);
        dialog.setVisible(true);
        if(dialog.getFlag())
            return dialog.getDate();
        else
            return null;
    }

    public static String getTimeText(Date date)
    {
        return getDateFormat().format(date);
    }

    public static SimpleDateFormat getDateFormat()
    {
        // Lazily builds one formatter shared by every dialog and by any caller of this public
        // method; HH gives a 24-hour clock.
        if(_dateFormat == null)
            _dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return _dateFormat;
    }

    public boolean isOK()
    {
        return _isOk;
    }

    public long getFromTime()
    {
        return _fromTime;
    }

    public long getToTime()
    {
        return _toTime;
    }

    /**
     * Public static and set lazily by getDateFormat, so all instances format through the same
     * object.
     */
    public static SimpleDateFormat _dateFormat;


}
