/*
 * Lets the user pick a report time span, either a preset range from a combo box or a custom range
 * entered through calendar dialogs, and turns the choice into epoch-millisecond bounds. The
 * constructors lay out the same components in a wide or narrow form grid, hide the custom fields,
 * then wire listeners in initControls. TimeRangeItemListener shows or hides the custom fields when
 * the selection changes. The from/to buttons open a CalendarDialog and store the picked date both
 * as display text and in _tfrom/_tto. getFrom and getTo compute the bounds from the selected index
 * on every call, so presets follow the clock while the custom entry returns the stored picks.
 */
package com.bratavik.mainframe.report;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.CommonUtil;
import com.bratavik.mainframe.trapreceiver.CalendarDialog;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import org.openide.util.NbBundle;

public class TimeRangePanel extends JPanel implements ActionListener {

    private static final ResourceBundle _bundle = NbBundle.getBundle(TimeRangePanel.class);
    public static final String _last4h = _bundle.getString("time_range_last4hours");
    public static final String _custom = _bundle.getString("time_range_custom");
    public static final String _last8h = _bundle.getString("time_range_last8hours");
    public static final String _today = _bundle.getString("time_range_today");
    public static final String _yesterday = _bundle.getString("time_range_yesterday");
    public static final String _last7d = _bundle.getString("time_range_last7days");
    /**
     * The order of this array fixes the indexes that getFrom, getTo and TimeRangeItemListener
     * switch on: 0 last 4 hours, 1 custom, 2 last 8 hours, 3 today, 4 yesterday, 5 last 7 days.
     */
    public static final String[] _combobox_time_range = {_last4h, _custom, _last8h, _today, _yesterday, _last7d};
    private JLabel _fromLabel = new JLabel(_bundle.getString("LABEL_from") + " ");
    private JLabel _toLabel = new JLabel(_bundle.getString("LABEL_to") + " ");
    private JButton _fromBtn =
            new JButton(SwingUtil.getImage("jdaychoosercolor16.gif"));
    private JButton _toBtn =
            new JButton(SwingUtil.getImage("jdaychoosercolor16.gif"));
    /**
     * Public so TimeRangeItemListener can compare event sources against it and read the selected
     * index.
     */
    public JComboBox _timeRangeBox = new JComboBox(_combobox_time_range);
    /**
     * Disabled in initControls, so these fields only display dates chosen through the calendar
     * buttons; the values actually returned come from _tfrom and _tto.
     */
    public JTextField _from = new JTextField();
    public JTextField _to = new JTextField();
    /**
     * Epoch milliseconds of the last confirmed custom picks; zero until a date is confirmed, and
     * returned only when the custom entry (or no entry) is selected.
     */
    private long _tfrom;
    private long _tto;
    /**
     * Owner for the calendar dialogs; when null, actionPerformed creates a bare JDialog on first
     * use and keeps reusing it.
     */
    private JDialog _parent;

    /**
     * Uses the wide layout; the custom fields are hidden before listeners are wired because the
     * first combo entry is a preset.
     */
    public TimeRangePanel() {
        layoutWideForm();
        setRangeVisible(false);
        initControls();
    }

    public TimeRangePanel(JDialog dialog, boolean narrow) {
        boolean batch = QuickReportFrame.isBatch();
        _parent = dialog;
        if (narrow) {
            layoutNarrowForm();
            if (batch) layoutWideForm();
        } else {
            layoutWideForm();
        }
        setRangeVisible(false);
        initControls();
    }

    public TimeRangePanel(boolean narrow) {
        boolean interactive = QuickReportFrame.isInteractive();
        if (narrow) {
            layoutNarrowForm();
            if (!interactive) layoutWideForm();
        } else {
            layoutWideForm();
        }
        setRangeVisible(false);
        initControls();
    }

    /**
     * Seven-column grid: the combo box spans columns 1-2 of row 1, labels sit in row 3, and row 4
     * holds the from field with its button (columns 1-3) and the to field with its button (columns
     * 5-7); row 2 is a 4 dlu gap.
     */
    private void layoutWideForm() {
        FormLayout layout = new FormLayout(
                "FILL:43PX:NONE,FILL:80PX:GROW(1.0),FILL:42PX:NONE,FILL:36PX:GROW(1.0),FILL:52PX:NONE,FILL:80PX:GROW(1.0),FILL:37PX:NONE",
                "CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        setLayout(layout);

        add(_toBtn, cc.xy(7, 4));
        add(_fromBtn, cc.xy(3, 4));
        add(_from, cc.xywh(1, 4, 2, 1));
        add(_timeRangeBox, cc.xywh(1, 1, 2, 1));
        add(_fromLabel, cc.xy(1, 3));
        add(_to, cc.xywh(5, 4, 2, 1));
        add(_toLabel, cc.xy(5, 3));

        FormUtils.addFillComponents(this,
                new int[]{2, 3, 4, 5, 6, 7},
                new int[]{2});
    }

    /**
     * Three-column grid that puts the combo box across row 1, then from and to on rows 3 and 5,
     * each with its label, the field in the growing 120 dlu column and its calendar button.
     */
    private void layoutNarrowForm() {
        FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:120DLU:GROW(1.0),FILL:32PX:NONE",
                "CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        setLayout(layout);

        add(_from, cc.xy(2, 3));
        add(_to, cc.xy(2, 5));
        add(_timeRangeBox, cc.xywh(1, 1, 3, 1));
        add(_fromLabel, cc.xy(1, 3));
        add(_toLabel, cc.xy(1, 5));
        add(_fromBtn, cc.xy(3, 3));
        add(_toBtn, cc.xy(3, 5));

        FormUtils.addFillComponents(this,
                new int[]{2, 3},
                new int[]{2, 4});
    }

    /**
     * Both calendar buttons report to this panel's actionPerformed, which tells them apart by the
     * command string.
     */
    private void bindButtonAction(AbstractButton b, String actionCommand) {
        b.addActionListener(this);
        b.setActionCommand(actionCommand);
    }

    /**
     * Opens a CalendarDialog for the pressed button and, once setVisible returns, copies the date
     * only if getFlag is true, so cancelling keeps the previous pick.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();

        boolean interactive = QuickReportFrame.isInteractive();
        if ("from".equals(action)) {
            if (_parent == null)
                _parent = new JDialog();
            CalendarDialog fdialog = new CalendarDialog(_parent, true);
            SwingUtil.centerOnScreen(fdialog);
            fdialog.setVisible(true);

            if (fdialog.getFlag()) {
                _from.setText(
                        CommonUtil.getDateFormat().format(fdialog.getDate()));
                // The shown text and the stored millisecond value come from the same date; the
                // text uses CommonUtil's date format and is for display only.
                _tfrom = fdialog.getDate().getTime();
            }
            if (interactive) return;
        }
        if ("to".equals(action)) {
            if (_parent == null)
                _parent = new JDialog();
            CalendarDialog tdialog = new CalendarDialog(_parent, true);
            SwingUtil.centerOnScreen(tdialog);
            tdialog.setVisible(true);

            if (tdialog.getFlag()) {
                _to.setText(
                        CommonUtil.getDateFormat().format(tdialog.getDate()));
                _tto = tdialog.getDate().getTime();
            }
        }
    }

    /**
     * Toggles all six custom-range widgets together; called with false by every constructor and by
     * TimeRangeItemListener on each selection change.
     */
    final void setRangeVisible(boolean visible) {
        _from.setVisible(visible);
        _fromBtn.setVisible(visible);
        _fromLabel.setVisible(visible);
        _toLabel.setVisible(visible);
        _toBtn.setVisible(visible);
        _to.setVisible(visible);
    }

    /**
     * Runs after layout in every constructor; the item listener holds this panel and reaches its
     * combo box and setRangeVisible through it.
     */
    private void initControls() {
        _timeRangeBox.addItemListener(new TimeRangeItemListener(this));

        _fromBtn.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        _toBtn.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        _from.setEnabled(false);
        _to.setEnabled(false);

        bindButtonAction(_fromBtn, "from");
        bindButtonAction(_toBtn, "to");
    }

    /**
     * Start of the range in epoch milliseconds, derived from the selection at call time. Hour
     * presets subtract from now, e.g. last 4 hours is now minus 4 * 3600 * 1000 = 14,400,000 ms;
     * day presets move a Calendar and set hour, minute and second to zero.
     */
    public long getFrom() {
        int index = _timeRangeBox.getSelectedIndex();
        Calendar calendar = Calendar.getInstance();
        switch (index) {
            case 0:
                // The L suffix makes the multiplication run in long arithmetic before the
                // subtraction from currentTimeMillis.
                return System.currentTimeMillis() - 4 * 3600 * 1000L;
            case 2:
                return System.currentTimeMillis() - 8 * 3600 * 1000L;
            case 3: {
                calendar.set(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE),
                        0, 0, 0);
                return calendar.getTime().getTime();
            }
            case 4: {
                // Stepping back a day before zeroing the time lets Calendar roll over month and
                // year, e.g. from March 1 it lands on the last day of February.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                calendar.set(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE),
                        0, 0, 0);
                return calendar.getTime().getTime();
            }
            // Going back six days rather than seven counts today as the seventh day, e.g. on the
            // 10th the range starts on the 4th.
            case 5: {
                // last seven days, starting at midnight
                calendar.add(Calendar.DAY_OF_MONTH, -6);
                calendar.set(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE),
                        0, 0, 0);
                return calendar.getTime().getTime();
            }
            // Index 1 (custom) and -1 (no selection) fall here and return the stored pick, which
            // is zero if none was confirmed.
            default:
                return _tfrom;
        }
    }

    /**
     * End of the range: now for the open-ended presets; for yesterday it is the start of today,
     * the same value getFrom gives for today; custom returns _tto.
     */
    public long getTo() {
        int index = _timeRangeBox.getSelectedIndex();
        switch (index) {
            case 0:
            case 2:
            case 3:
            case 5:
                return System.currentTimeMillis();
            case 4: {
                Calendar calendar = Calendar.getInstance();
                calendar.set(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE),
                        0, 0, 0);
                return calendar.getTime().getTime();
            }
            default:
                return _tto;
        }
    }
}
