/*
 * Offers a combo box of preset time ranges plus a Custom choice whose From and To dates are picked
 * through DatePickerDialog, and turns the selection into epoch-millisecond bounds. Every
 * constructor builds the same components, lays them out inline or stacked, hides the custom-range
 * widgets and wires the listeners. The combo box reports to TimeRangeItemListener, while the two
 * "..." buttons report to actionPerformed, which stores picked dates in _tfrom and _tto. getFrom
 * and getTo compute bounds from the selected index at each call, so presets move with the clock
 * and only Custom uses the stored picks.
 */
package com.fenbetix.app.mibbrowser.dialog;

import com.bratavik.mainframe.util.FormUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.server.msp.Command;
import com.belvario.SwingUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TimeRangePickerPanel
extends JPanel
implements ActionListener {
    public static final String _last4h = "Last 4 hours";
    public static final String _custom = "Custom";
    public static final String _last8h = "Last 8 hours";
    public static final String _today = "Today";
    public static final String _yesterday = "Yesterday";
    public static final String _last7d = "Last 7 days";
    /**
     * The order of this array, not the order of the constants above, fixes the indexes that
     * getFrom and getTo switch on: 0 Last 4 hours, 1 Custom, 2 Last 8 hours, 3 Today, 4 Yesterday,
     * 5 Last 7 days. Reordering the array changes what each index means.
     */
    public static final String[] _combobox_time_range = new String[]{"Last 4 hours", "Custom", "Last 8 hours", "Today", "Yesterday", "Last 7 days"};
    private JLabel _fromLabel = new JLabel("From : ");
    private JLabel _toLabel = new JLabel("To : ");
    private JButton _fromBtn;
    private JButton _toBtn;
    public JComboBox _timeRangeBox;
    public JTextField _from;
    public JTextField _to;
    /**
     * Picked From and To instants in epoch milliseconds; both stay 0 until a date is picked and
     * are returned only when the Custom entry (or no entry) is selected.
     */
    private long _tfrom;
    private long _tto;
    /**
     * Owner for the date picker; it stays null in the constructors that take no dialog, and
     * actionPerformed then creates a bare JDialog on first use.
     */
    private JDialog _parent;

    /**
     * Uses the inline layout with no owner dialog; the combo box starts on its first entry, Last 4
     * hours.
     */
    public TimeRangePickerPanel() {
        this._fromBtn = new JButton("...");
        this._toBtn = new JButton("...");
        this._timeRangeBox = new JComboBox<String>(_combobox_time_range);
        this._from = new JTextField();
        this._to = new JTextField();
        this.layoutInline();
        this.setRangeVisible(false);
        this.initListeners();
    }

    /**
     * Stores the owner for date pickers; isStack chooses the stacked layout, and otherwise the
     * inline one is used.
     */
    public TimeRangePickerPanel(JDialog parent, boolean isStack) {
        int[] guardFlags = TrapRecordStore.getGuardFlags();
        this._fromBtn = new JButton("...");
        this._toBtn = new JButton("...");
        this._timeRangeBox = new JComboBox<String>(_combobox_time_range);
        this._from = new JTextField();
        this._to = new JTextField();
        this._parent = parent;
        if (isStack) {
            this.layoutStacked();
            if (guardFlags != null) {
                Command.setCachedIds(new int[1]);
                this.layoutInline();
            }
        } else {
            this.layoutInline();
        }
        this.setRangeVisible(false);
        this.initListeners();
    }

    public TimeRangePickerPanel(boolean isStack) {
        this._fromBtn = new JButton("...");
        this._toBtn = new JButton("...");
        this._timeRangeBox = new JComboBox<String>(_combobox_time_range);
        this._from = new JTextField();
        this._to = new JTextField();
        int[] guardFlags = TrapRecordStore.getGuardFlags();
        if (isStack) {
            this.layoutStacked();
            if (guardFlags != null) {
                this.layoutInline();
            }
        } else {
            this.layoutInline();
        }
        this.setRangeVisible(false);
        this.initListeners();
        if (Command.getCachedIds() != null) {
            TrapRecordStore.setGuardFlags(new int[5]);
        }
    }

    /**
     * Seven columns and four rows: the combo box spans columns 1–2 of row 1, the labels sit in
     * columns 1 and 5 of row 3, and row 4 holds the From field, From button, To field and To
     * button from left to right.
     */
    private void layoutInline() {
        FormLayout layout = new FormLayout("FILL:43PX:NONE,FILL:80PX:GROW(1.0),FILL:42PX:NONE,FILL:36PX:GROW(1.0),FILL:52PX:NONE,FILL:80PX:GROW(1.0),FILL:37PX:NONE", "CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        this.setLayout(layout);
        this._fromBtn.setSize(22, 30);
        this.add(this._toBtn, cc.xy(7, 4));
        this.add(this._fromBtn, cc.xywh(3, 4, 2, 1));
        this.add(this._from, cc.xywh(1, 4, 2, 1));
        this.add(this._timeRangeBox, cc.xywh(1, 1, 2, 1));
        this.add(this._fromLabel, cc.xy(1, 3));
        this.add(this._to, cc.xywh(5, 4, 2, 1));
        this.add(this._toLabel, cc.xy(5, 3));
        FormUtils.addFillComponents(this, new int[]{2, 3, 4, 5, 6, 7}, new int[]{2});
    }

    /**
     * Three columns (labels, fields in a growing 120 DLU column, and a 32 px button column); the
     * combo box spans row 1, From sits on row 3 and To on row 5, with 4 DLU gap rows between them.
     */
    private void layoutStacked() {
        FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:120DLU:GROW(1.0),FILL:32PX:NONE", "CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        this.setLayout(layout);
        this.add(this._from, cc.xy(2, 3));
        this.add(this._to, cc.xy(2, 5));
        this.add(this._timeRangeBox, cc.xywh(1, 1, 3, 1));
        this.add(this._fromLabel, cc.xy(1, 3));
        this.add(this._toLabel, cc.xy(1, 5));
        this.add(this._fromBtn, cc.xy(3, 3));
        this.add(this._toBtn, cc.xy(3, 5));
        FormUtils.addFillComponents(this, new int[]{2, 3}, new int[]{2, 4});
    }

    private void setupButton(AbstractButton b, String actionCommand) {
        b.addActionListener(this);
        b.setActionCommand(actionCommand);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int[] guardFlags = TrapRecordStore.getGuardFlags();
        String cmd = e.getActionCommand();
        // Both commands open a date picker and copy its result into the matching text field and
        // millisecond field; a null date keeps the previous pick.
        if ("from".equals(cmd)) {
            if (this._parent == null) {
                this._parent = new JDialog();
            }
            DatePickerDialog dialog = new DatePickerDialog(this._parent, true);
            SwingUtils.centerOnScreen(dialog);
            dialog.setVisible(true);
            if (dialog.getDate() != null) {
                this._from.setText(dialog.getDate().toString());
                // Date.toString is used only for display; the range itself is computed from the
                // stored milliseconds.
                this._tfrom = dialog.getDate().getTime();
            }
            if (guardFlags == null) {
                return;
            }
        }
        if ("to".equals(cmd)) {
            if (this._parent == null) {
                this._parent = new JDialog();
            }
            DatePickerDialog dialog = new DatePickerDialog(this._parent, true);
            SwingUtils.centerOnScreen(dialog);
            dialog.setVisible(true);
            if (dialog.getDate() != null) {
                this._to.setText(dialog.getDate().toString());
                this._tto = dialog.getDate().getTime();
            }
        }
    }

    /**
     * Shows or hides only the custom-range widgets, while the combo box stays visible; the
     * constructors call it with false.
     */
    final void setRangeVisible(boolean flag) {
        this._from.setVisible(flag);
        this._fromBtn.setVisible(flag);
        this._fromLabel.setVisible(flag);
        this._toLabel.setVisible(flag);
        this._toBtn.setVisible(flag);
        this._to.setVisible(flag);
    }

    private void initListeners() {
        // Selection changes in the combo box go to TimeRangeItemListener, which is given this
        // panel.
        this._timeRangeBox.addItemListener(new TimeRangeItemListener(this));
        this._fromBtn.setBorder(BorderFactory.createEtchedBorder(0));
        this._fromBtn.setPreferredSize(new Dimension(8, 25));
        this._toBtn.setBorder(BorderFactory.createEtchedBorder(0));
        this._toBtn.setPreferredSize(new Dimension(8, 25));
        // The text fields are disabled so values come only from the date pickers, which keeps the
        // displayed text in step with _tfrom and _tto.
        this._from.setEnabled(false);
        this._to.setEnabled(false);
        // These action commands are the strings actionPerformed matches to decide which bound to
        // update.
        this.setupButton(this._fromBtn, "from");
        this.setupButton(this._toBtn, "to");
    }

    // Index 1 ("Custom") falls back to the time picked by the user.
    public long getFrom() {
        // Presets are recomputed from the clock at each call; Calendar fields 1, 2 and 5 are YEAR,
        // MONTH and DAY_OF_MONTH. 14400000 ms is 4 × 3600000, which is four hours, and 28800000 ms
        // is eight hours, so at 12:00 Last 4 hours starts at 08:00. A selection of -1 also falls
        // through to _tfrom.
        int idx = this._timeRangeBox.getSelectedIndex();
        Calendar now = Calendar.getInstance();
        switch (idx) {
            case 0: {
                return System.currentTimeMillis() - 14400000L;
            }
            case 2: {
                return System.currentTimeMillis() - 28800000L;
            }
            case 3: {
                now.set(now.get(1), now.get(2), now.get(5), 0, 0, 0);
                return now.getTime().getTime();
            }
            case 4: {
                // Yesterday steps back one day, rolling over month and year boundaries, and then
                // resets to midnight; at 15:00 on the 10th this gives 00:00 on the 9th.
                now.add(5, -1);
                now.set(now.get(1), now.get(2), now.get(5), 0, 0, 0);
                return now.getTime().getTime();
            }
            case 5: {
                // Six days back plus today make seven calendar days: called on the 10th this
                // returns 00:00 on the 4th, covering the 4th through the 10th.
                now.add(5, -6);
                now.set(now.get(1), now.get(2), now.get(5), 0, 0, 0);
                return now.getTime().getTime();
            }
        }
        return this._tfrom;
    }

    public long getTo() {
        // The end is the current time for every preset except Yesterday; Custom, or no selection,
        // returns the picked _tto.
        int idx = this._timeRangeBox.getSelectedIndex();
        switch (idx) {
            case 0: 
            case 2: 
            case 3: 
            case 5: {
                return System.currentTimeMillis();
            }
            case 4: {
                // Yesterday ends at today's midnight, so with getFrom it covers the previous
                // calendar day, for example 00:00 on the 9th to 00:00 on the 10th when called on
                // the 10th.
                Calendar now = Calendar.getInstance();
                now.set(now.get(1), now.get(2), now.get(5), 0, 0, 0);
                return now.getTime().getTime();
            }
        }
        return this._tto;
    }
}
