/*
 * Lets the user view and edit one scheduled down time window: whether it is enabled, and its start
 * and end instants. The constructors load the current value from ClientProxy into a static field,
 * build the form, and then copy that value into the checkbox and two read-only text fields. Every
 * button click reaches actionPerformed, which routes on the action command. The two calendar
 * buttons write the chosen dates straight into the shared ScheduledDownTime. OK validates it and
 * sends it back through ClientProxy, and the dialog closes only when that update succeeds.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.ScheduledDownTime;
import com.bratavik.common.util.CommonUtil;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class ScheduledDownTimeDialog extends JDialog implements ActionListener
{
    private final static Logger _logger = Logger.getLogger(ScheduledDownTimeDialog.class.getName());
    private final static ResourceBundle _bundle = NbBundle.getBundle(ScheduledDownTimeDialog.class);
    private JTextField _fromText = new JTextField();
    private JTextField _toText = new JTextField();
    /**
     * Toggling this box enables or disables both calendar buttons and sets the enabled flag on the
     * shared schedule.
     */
    private JCheckBox _enable = new JCheckBox(_bundle.getString("LABLE_enable_scheduleddown"));
    /**
     * Created in createPanel, so they are null until it has run; initComponent depends on that
     * order.
     */
    private JButton _fromBtn;
    private JButton _toBtn;
    /**
     * Static, so every instance of this dialog shares one schedule, and each new dialog replaces
     * it in initData; edits made before Cancel stay in this object.
     */
    private static ScheduledDownTime _scheduledDown = null;

    public ScheduledDownTimeDialog(Frame owner, boolean isModel)
    {
        super(owner, isModel);
        setTitle(_bundle.getString("TITLE_scheduleddown_dialog"));
        // initData must run first because initComponent reads the schedule it loads.
        initData();
        initComponent();
    }

    public ScheduledDownTimeDialog(JDialog owenr, boolean isModel)
    {
        super(owenr, isModel);
        setTitle(_bundle.getString("TITLE_scheduleddown_dialog"));
        initData();
        initComponent();
    }

    private void initComponent()
    {
        getContentPane().add(createPanel(), BorderLayout.CENTER);
        // Always true after initData, which assigns a non-null object on every path.
        if (_scheduledDown != null)
        {
            _enable.setSelected(_scheduledDown.isEnabled());
            // Times are held as epoch milliseconds and shown in the format returned by
            // CommonUtil.getDateFormat.
            _fromText.setText(CommonUtil.getDateFormat().format(new Date(_scheduledDown
                    .getStartTime())));
            _toText.setText(CommonUtil.getDateFormat().format(
                    new Date(_scheduledDown.getEndTime())));
            // The buttons start disabled in createPanel and are switched on only for an enabled
            // schedule; the text fields stay disabled, so dates change only through the calendar.
            if (_enable.isSelected())
            {
                _fromBtn.setEnabled(true);
                _toBtn.setEnabled(true);
            }
        }
    }

    /**
     * A null reply or any exception falls back to a freshly constructed ScheduledDownTime, so
     * later code never sees null; exceptions are logged, not shown to the user.
     */
    private void initData()
    {
        try
        {
            _scheduledDown = ClientProxy.getInstance().getScheduledDownTime();
            if (_scheduledDown == null)
                _scheduledDown = new ScheduledDownTime();
        } catch (Exception e)
        {
            _scheduledDown = new ScheduledDownTime();
            _logger.error("get schedule down time", e);
        }
    }

    public JPanel createPanel()
    {
        JPanel panel = new JPanel();
        // Eleven fixed-width columns and nine rows, addressed with one-based indexes; for example,
        // xywh(2, 3, 7, 1) puts the checkbox at column 2, row 3, spanning seven columns.
        FormLayout layout = new FormLayout(
                "FILL:30PX:NONE,FILL:40PX:NONE,FILL:30PX:NONE,FILL:30PX:NONE,FILL:40PX:NONE,FILL:30PX:NONE,FILL:30PX:NONE,FILL:40PX:NONE,FILL:30PX:NONE,FILL:30PX:NONE,FILL:30PX:NONE",
                "CENTER:20PX:NONE,CENTER:20PX:NONE,CENTER:20PX:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:20PX:NONE,CENTER:20PX:NONE,CENTER:DEFAULT:NONE,CENTER:20PX:NONE");
        CellConstraints cc = new CellConstraints();
        panel.setLayout(layout);
        panel.add(_enable, cc.xywh(2, 3, 7, 1));
        addAction(_enable, "enable");
        _fromBtn = new JButton(SwingUtil.getImage("jdaychoosercolor16.gif"));
        _toBtn = new JButton(SwingUtil.getImage("jdaychoosercolor16.gif"));
        _fromBtn.setBorder(BorderFactory.createEtchedBorder(BevelBorder.RAISED));
        _toBtn.setBorder(BorderFactory.createEtchedBorder(BevelBorder.RAISED));
        // Disabled here; initComponent re-enables them when the loaded schedule is enabled.
        _fromBtn.setEnabled(false);
        _toBtn.setEnabled(false);
        addAction(_fromBtn, "from");
        addAction(_toBtn, "to");
        panel.add(_fromBtn, cc.xy(10, 4));
        panel.add(_toBtn, cc.xy(10, 5));
        JButton cancel = new JButton(ICommonBundle.CANCEL);
        panel.add(cancel, cc.xywh(7, 8, 2, 1));
        addAction(cancel, "cancel");
        JButton ok = new JButton(ICommonBundle.OK);
        panel.add(ok, cc.xywh(4, 8, 2, 1));
        addAction(ok, "ok");
        _fromText.setEnabled(false);
        _toText.setEnabled(false);
        panel.add(_fromText, cc.xywh(3, 4, 7, 1));
        panel.add(_toText, cc.xywh(3, 5, 7, 1));
        panel.add(new JLabel(_bundle.getString("TimePeriodDialog_label_from")), cc.xy(2, 4));
        panel.add(new JLabel(_bundle.getString("TimePeriodDialog_label_to")), cc.xy(2, 5));
        // Passes every column index from 1 to 11 and every row index from 1 to 9 of the layout
        // above.
        FormUtils.addFillComponents(panel, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 },
                new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 });
        return panel;
    }

    /**
     * Every button routes to actionPerformed, which tells them apart by the command string set
     * here.
     */
    private void addAction(AbstractButton button, String actionCmd)
    {
        button.addActionListener(this);
        button.setActionCommand(actionCmd);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();
        if ("from".equals(cmd))
        {
            com.bratavik.mainframe.trapreceiver.CalendarDialog dlg = new com.bratavik.mainframe.trapreceiver.CalendarDialog(
                    this, true);
            SwingUtil.centerOnScreen(dlg);
            dlg.setVisible(true);
            // The calendar dialog is created modal, so setVisible blocks until it closes; the date
            // is used only when getFlag returns true, otherwise the text and the schedule stay
            // unchanged.
            if (dlg.getFlag())
            {
                _fromText.setText(CommonUtil.getDateFormat().format(dlg.getDate()));
                // The shared schedule is changed at once, not when OK is pressed.
                _scheduledDown.setStartTime(dlg.getDate().getTime());
            }
        }
        else if ("to".equals(cmd))
        {
            com.bratavik.mainframe.trapreceiver.CalendarDialog dlg = new com.bratavik.mainframe.trapreceiver.CalendarDialog(
                    this, true);
            SwingUtil.centerOnScreen(dlg);
            dlg.setVisible(true);
            if (dlg.getFlag())
            {
                _toText.setText(CommonUtil.getDateFormat().format(dlg.getDate()));
                _scheduledDown.setEndTime(dlg.getDate().getTime());
            }
        }
        else if ("cancel".equals(cmd))
        {
            // Closes without sending anything; changes already written into the static schedule
            // are not reverted.
            this.dispose();
        }
        else if ("ok".equals(cmd))
        {
            updateScheduledDownTime();
        }
        else if ("enable".equals(cmd))
        {
            _fromBtn.setEnabled(_enable.isSelected());
            _toBtn.setEnabled(_enable.isSelected());
            // Enabling does not touch the text fields, which remain disabled.
            _scheduledDown.setEnabled(_enable.isSelected());
        }
    }

    /**
     * Leaves the dialog open when validation fails or the server update returns false; it disposes
     * only on success.
     */
    private void updateScheduledDownTime()
    {
        if (!checkData())
            return;
        if (!ClientProxy.getInstance().updateScheduledDownTime(_scheduledDown))
        {
            JOptionPane.showMessageDialog(this, _bundle
                    .getString("failed_update_scheduled"));
            return;
        }
        this.dispose();
    }

    /**
     * Runs the same checks whether or not the schedule is enabled. For example, a start equal to
     * the end fails the first test because it uses >=, and an end one millisecond before now fails
     * the second, while an end exactly at the current time passes.
     */
    private boolean checkData()
    {
        if (_scheduledDown.getStartTime() >= _scheduledDown.getEndTime())
        {
            JOptionPane.showMessageDialog(this, _bundle.getString("TIME_start_less_than_end"));
            return false;
        }
        if (_scheduledDown.getEndTime() < System.currentTimeMillis())
        {
            JOptionPane.showMessageDialog(this, _bundle.getString("TIME_future_as_scheduled"));
            return false;
        }
        return true;
    }
}
