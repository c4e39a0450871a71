/*
 * Lets the user pick a start and an end time from calendar popups, shows each as formatted text in
 * read-only fields, and reports whether the choice was confirmed. Button clicks go through
 * actionPerformed to doFrom or doTo. These call getTime, check the new value against the other
 * bound, then store epoch milliseconds in _fromTime or _toTime and update the field. doOK accepts
 * only when both fields hold text. Callers construct the dialog, call showOut, and then read isOK,
 * getFromTime and getToTime.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.CommonUtil;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

public class TimePeriodDialog extends JDialog implements ActionListener {
    private JButton _okButton;
    private JButton _cancelButton;
    private JTextField _fromField;
    private JTextField _toField;
    private JButton _fromButton;
    private JButton _toButton;

    /**
     * Epoch milliseconds of the chosen Date. 0 means not chosen yet, which lets doFrom and doTo
     * skip the order check until the other bound exists.
     */
    private long _fromTime;
    private long _toTime;

    /**
     * Set true only by doOK after both fields are filled. Cancel sets it false.
     */
    private boolean _isOk;

    public TimePeriodDialog(Frame owner, String title, boolean isModal) {
        super(owner, title, isModal);

        init();
    }

    /**
     * Listeners are attached only after both panes are built, because the four buttons are created
     * inside createContentPane and createOKPane and are null before that.
     */
    private void init() {
        Container container = getContentPane();
        JPanel content = createContentPane();
        container.add(content, BorderLayout.CENTER);

        JPanel oKPanel = createOKPane();
        container.add(oKPanel, BorderLayout.SOUTH);

        _okButton.addActionListener(this);
        _cancelButton.addActionListener(this);

        _fromButton.addActionListener(this);
        _toButton.addActionListener(this);
    }

    private JPanel createContentPane() {
        JPanel container = new JPanel();
        // Eight columns by six rows. Only columns 3 (labels), 5 (150px text fields) and 6
        // (calendar buttons) in rows 3 and 5 get real components; every column and row index is
        // then handed to FormUtils.addFillComponents.
        FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:150PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints constraints = new CellConstraints();
        container.setLayout(layout);

        JLabel fromLabel = new JLabel();
        fromLabel.setText(NbBundle.getMessage(TimePeriodDialog.class, "TimePeriodDialog_label_from"));//NOI18N
        container.add(fromLabel, constraints.xy(3, 3));

        _fromField = new JTextField();
        _fromField.setEditable(false);
        container.add(_fromField, constraints.xy(5, 3));

        JLabel toLabel = new JLabel();
        toLabel.setText(NbBundle.getMessage(TimePeriodDialog.class, "TimePeriodDialog_label_to"));//NOI18N
        container.add(toLabel, constraints.xy(3, 5));

        _toField = new JTextField();
        _toField.setEditable(false);
        container.add(_toField, constraints.xy(5, 5));

        _fromButton = new javax.swing.JButton(SwingUtil.getImage("jdaychoosercolor16.gif"));//NOI18N
        container.add(_fromButton, constraints.xy(6, 3));

        _toButton = new javax.swing.JButton(SwingUtil.getImage("jdaychoosercolor16.gif"));//NOI18N
        container.add(_toButton, constraints.xy(6, 5));

        FormUtils.addFillComponents(container, new int[] { 1, 2, 3, 4, 5, 6, 7, 8 }, new int[] { 1, 2, 3, 4, 5, 6 });
        return container;
    }

    private JPanel createOKPane() {
        _okButton = new JButton(ICommonBundle.OK);
        _cancelButton = new JButton(ICommonBundle.CANCEL);

        _okButton.setPreferredSize(new Dimension(70, 25));
        _cancelButton.setPreferredSize(new Dimension(70, 25));

        JPanel buttonPane = new JPanel();
        buttonPane.add(_okButton);
        buttonPane.add(_cancelButton);

        return buttonPane;
    }

    /**
     * For a modal dialog, setVisible blocks until OK or Cancel disposes it, so results can be read
     * as soon as this returns.
     */
    public void showOut() {
        pack();
        SwingUtil.centerOnFrame(getOwner(), this);
        setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == _okButton) {
            doOK();
        } else if (source == _cancelButton) {
            _isOk = false;
            dispose();
        } else if (source == _fromButton) {
            doFrom();
        } else if (source == _toButton) {
            doTo();
        }
    }

    /**
     * A null date means the calendar was dismissed, and the old start stays. A start later than
     * the chosen end is rejected, but an equal one passes: with _toTime 1000, picking 1500 shows
     * the message and keeps the old value, while picking 1000 is stored.
     */
    private void doFrom() {
        Date date = getTime();
        if (date != null) {
            long tmpTime = date.getTime();

            if (_toTime != 0 && tmpTime > _toTime) {
                JOptionPane.showMessageDialog(this, NbBundle.getMessage(getClass(), "TimePeriodDialog_msg_notValid"));//NOI18N
                return;
            }

            _fromTime = tmpTime;
            _fromField.setText(getTimeText(date));
        }
    }

    /**
     * Mirrors doFrom: an end earlier than the start is rejected and equal times pass, and the
     * check is skipped while _fromTime is still 0.
     */
    private void doTo() {
        Date date = getTime();
        if (date != null) {
            long tmpTime = date.getTime();
            if (_fromTime != 0 && tmpTime < _fromTime) {
                JOptionPane.showMessageDialog(this, NbBundle.getMessage(getClass(), "TimePeriodDialog_msg_notValid"));//NOI18N
                return;
            }

            _toField.setText(getTimeText(date));
            _toTime = tmpTime;
        }
    }

    /**
     * Only checks that both fields have text; ordering was already enforced as each bound was
     * picked.
     */
    private void doOK() {
        if (_fromField.getText().length() == 0 || _toField.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(getClass(), "TimePeriodDialog_msg_selectPrompt"));//NOI18N
            return;
        }

        _isOk = true;
        dispose();
    }

    /**
     * Gets a calendar dialog from DialogProvider and returns its date only when isPut reports a
     * confirmed choice, otherwise null.
     */
    private Date getTime() {
        CalendarDialog dialog = (CalendarDialog) DialogProvider.createCalendarDialog(this);
        if (dialog.isPut()) {
            return dialog.getDate();
        } else {
            return null;
        }
    }

    /**
     * Display text only; the stored milliseconds come from the Date itself, not from parsing this
     * string.
     */
    private String getTimeText(Date d) {
        return CommonUtil.getDateFormat().format(d);
    }

    public boolean isOK() {
        return _isOk;
    }

    public long getFromTime() {
        return _fromTime;
    }

    public long getToTime() {
        return _toTime;
    }
}
