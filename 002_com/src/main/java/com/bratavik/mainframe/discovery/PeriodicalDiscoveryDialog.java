/*
 * Presents a modal dialog for editing the periodic discovery schedule: an enable checkbox, a
 * period combo and a start-time combo whose choices depend on the period. The constructor builds
 * the widgets and then fills them from the schedule fetched through ClientProxy, and
 * actionPerformed routes every button, checkbox and combo event. On OK the selections are written
 * into the shared _schedule object and sent back through ClientProxy; the dialog closes only when
 * that update succeeds. Callers call show(), which blocks until the dialog is disposed, and then
 * read isOk().
 */
package com.bratavik.mainframe.discovery;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.discovery.DiscoverySchedule;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class PeriodicalDiscoveryDialog implements ActionListener
{
    private static final Logger _logger=Logger.getLogger(PeriodicalDiscoveryDialog.class.getName());
    /**
     * Period names, in the order monthly, weekly, daily. Their indexes are the user period that is
     * stored in the schedule, and each index also picks the matching list in TIMES.
     */
    private static final Object[] PERIOD={getBundleText("PeriodicalDiscoveryDialog_period_monthly"),
            getBundleText("PeriodicalDiscoveryDialog_period_weekly"),
            getBundleText("PeriodicalDiscoveryDialog_period_Daily")
    };
    private static final Object[] WEEK_DAYS={getBundleText("PeriodicalDiscoveryDialog_weekdays_sunday"),
            getBundleText("PeriodicalDiscoveryDialog_weekdays_monday"),
            getBundleText("PeriodicalDiscoveryDialog_weekdays_tuesday"),
            getBundleText("PeriodicalDiscoveryDialog_weekdays_wednesday"),
            getBundleText("PeriodicalDiscoveryDialog_weekdays_thursday"),
            getBundleText("PeriodicalDiscoveryDialog_weekdays_friday"),
            getBundleText("PeriodicalDiscoveryDialog_weekdays_saturday")
    };
    /**
     * Thirty numbered days plus a final "last" entry, so 31 choices for the monthly period.
     */
    private static final Object[] DAYS={getBundleText("PeriodicalDiscoveryDialog_days_1"),
            getBundleText("PeriodicalDiscoveryDialog_days_2"),
            getBundleText("PeriodicalDiscoveryDialog_days_3"),
            getBundleText("PeriodicalDiscoveryDialog_days_4"),
            getBundleText("PeriodicalDiscoveryDialog_days_5"),
            getBundleText("PeriodicalDiscoveryDialog_days_6"),
            getBundleText("PeriodicalDiscoveryDialog_days_7"),
            getBundleText("PeriodicalDiscoveryDialog_days_8"),
            getBundleText("PeriodicalDiscoveryDialog_days_9"),
            getBundleText("PeriodicalDiscoveryDialog_days_10"),
            getBundleText("PeriodicalDiscoveryDialog_days_11"),
            getBundleText("PeriodicalDiscoveryDialog_days_12"),
            getBundleText("PeriodicalDiscoveryDialog_days_13"),
            getBundleText("PeriodicalDiscoveryDialog_days_14"),
            getBundleText("PeriodicalDiscoveryDialog_days_15"),
            getBundleText("PeriodicalDiscoveryDialog_days_16"),
            getBundleText("PeriodicalDiscoveryDialog_days_17"),
            getBundleText("PeriodicalDiscoveryDialog_days_18"),
            getBundleText("PeriodicalDiscoveryDialog_days_19"),
            getBundleText("PeriodicalDiscoveryDialog_days_20"),
            getBundleText("PeriodicalDiscoveryDialog_days_21"),
            getBundleText("PeriodicalDiscoveryDialog_days_22"),
            getBundleText("PeriodicalDiscoveryDialog_days_23"),
            getBundleText("PeriodicalDiscoveryDialog_days_24"),
            getBundleText("PeriodicalDiscoveryDialog_days_25"),
            getBundleText("PeriodicalDiscoveryDialog_days_26"),
            getBundleText("PeriodicalDiscoveryDialog_days_27"),
            getBundleText("PeriodicalDiscoveryDialog_days_28"),
            getBundleText("PeriodicalDiscoveryDialog_days_29"),
            getBundleText("PeriodicalDiscoveryDialog_days_30"),
            getBundleText("PeriodicalDiscoveryDialog_days_last")
    };
    private static final Object[] HOURS={
        getBundleText("PeriodicalDiscoveryDialog_hours_0"),
        getBundleText("PeriodicalDiscoveryDialog_hours_1"),
        getBundleText("PeriodicalDiscoveryDialog_hours_2"),
        getBundleText("PeriodicalDiscoveryDialog_hours_3"),
        getBundleText("PeriodicalDiscoveryDialog_hours_4"),
        getBundleText("PeriodicalDiscoveryDialog_hours_5"),
        getBundleText("PeriodicalDiscoveryDialog_hours_6"),
        getBundleText("PeriodicalDiscoveryDialog_hours_7"),
        getBundleText("PeriodicalDiscoveryDialog_hours_8"),
        getBundleText("PeriodicalDiscoveryDialog_hours_9"),
        getBundleText("PeriodicalDiscoveryDialog_hours_10"),
        getBundleText("PeriodicalDiscoveryDialog_hours_11"),
        getBundleText("PeriodicalDiscoveryDialog_hours_12"),
        getBundleText("PeriodicalDiscoveryDialog_hours_13"),
        getBundleText("PeriodicalDiscoveryDialog_hours_14"),
        getBundleText("PeriodicalDiscoveryDialog_hours_15"),
        getBundleText("PeriodicalDiscoveryDialog_hours_16"),
        getBundleText("PeriodicalDiscoveryDialog_hours_17"),
        getBundleText("PeriodicalDiscoveryDialog_hours_18"),
        getBundleText("PeriodicalDiscoveryDialog_hours_19"),
        getBundleText("PeriodicalDiscoveryDialog_hours_20"),
        getBundleText("PeriodicalDiscoveryDialog_hours_21"),
        getBundleText("PeriodicalDiscoveryDialog_hours_22"),
        getBundleText("PeriodicalDiscoveryDialog_hours_23")
    };
    /**
     * Indexed by the period combo's selected index: 0 (monthly) gives DAYS, 1 (weekly) gives
     * WEEK_DAYS and 2 (daily) gives HOURS. A reordering of PERIOD must reorder this array as well.
     */
    private static final Object[] TIMES={DAYS, WEEK_DAYS, HOURS};
    private JDialog     _dialog;
    private JComboBox   _periodCombo;
    private JComboBox   _startTimeCombo;
    private JCheckBox   _enableCheck;
    private JButton     _okButton;
    private JButton _cancelButton;
    /**
     * Holds the schedule read in loadSchedule; applyChanges changes this same object and sends it
     * back, and creates it only when loading gave null.
     */
    private DiscoverySchedule _schedule;
    /**
     * Set to true only after an update succeeds, so cancelling, closing the window or a failed
     * update all leave it false.
     */
    private boolean _isOk;

    public PeriodicalDiscoveryDialog()
    {
        // Listeners are attached before loadSchedule runs, so setting the period index there
        // already fires actionPerformed and swaps in the matching start-time list.
        initComponents();
        loadSchedule();
    }
    /**
     * Init components.
     */
    private void initComponents()
        {
            _periodCombo=new JComboBox(PERIOD);

            // At this point the period combo selects index 0, so the start-time combo starts out
            // with the monthly day list.
            _startTimeCombo=new JComboBox((Object[])TIMES[_periodCombo.getSelectedIndex()]);
            _enableCheck=new JCheckBox(NbBundle.getMessage(PeriodicalDiscoveryDialog.class,"PeriodicalDiscoveryDialog_checkBox_enable"));
            _okButton=new JButton(ICommonBundle.OK);
            _cancelButton=new JButton(ICommonBundle.CANCEL);
            // The third argument makes the dialog modal, which is why show() blocks until dispose
            // is called.
            _dialog=new JDialog(Startup.getFrame(), NbBundle.getBundle(PeriodicalDiscoveryDialog.class).getString("dialog_periodicalDiscovery"), true);
            Container pane=_dialog.getContentPane();
            pane.add(createPanel());
            pane.add(createButtonPanel(),BorderLayout.SOUTH);
            _dialog.getRootPane().setDefaultButton(_okButton);
            _enableCheck.addActionListener(this);
            _periodCombo.addActionListener(this);
            _okButton.addActionListener(this);
            _cancelButton.addActionListener(this);

        }

    /**
       * Build and return the content panel.
       */
    public JPanel createPanel()
        {
          JPanel panel=new JPanel();
          // Nine columns and seven rows; the fourth row is a fixed 10px gap between the enable
          // checkbox and the row that holds the two combos.
          FormLayout layout = new FormLayout(
            "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:75PX:NONE,"+
            "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:75PX:NONE,"+
            "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"+
            "CENTER:DEFAULT:NONE,CENTER:10PX:NONE,"+
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"+
            "CENTER:DEFAULT:NONE");
            CellConstraints cc = new CellConstraints();
            panel.setLayout(layout);
            // Each combo spans two columns in row 5, the period at columns 3 to 4 and the start
            // time at columns 6 to 7.
            panel.add(_periodCombo, cc.xywh(3,5,2,1));
            panel.add(_startTimeCombo,cc.xywh(6,5,2,1));
            panel.add(_enableCheck,cc.xy(3,3));
            FormUtils.addFillComponents(panel, new int[]{1,2,3,4,5,6,7,8,9}, new int[]{1,2,3,4,5,6,7});
    return panel;
    }
    /**
       * Return the button panel.
       * @return the button panel
       */
    private JPanel createButtonPanel()
        {
          JPanel panel=new JPanel();
                      _okButton.setText(ICommonBundle.OK);
          _cancelButton.setText(ICommonBundle.CANCEL);
          _okButton.setPreferredSize(new Dimension(70,25));
          _cancelButton.setPreferredSize(new Dimension(70,25));
          panel.add(_okButton);
          panel.add(_cancelButton);
          return panel;
        }


    /**
     * Load discovery schedules.
     */
    private void loadSchedule()
    {
        try {
                 // A null result keeps the widget defaults, meaning monthly, day 1 and an
                 // unchecked enable box.
                 _schedule=ClientProxy.getInstance().getScheduleData();
            if(_schedule!=null)
            {
                int userperiod=_schedule.getUserPeriod();
                int usertime=_schedule.getUserTime();
                // The period must be set before the time: selecting the period fires
                // actionPerformed, which replaces the start-time model, and only then is the time
                // index valid in the new list. For example, a user period of 1 and a user time of
                // 3 give the weekly list and its fourth entry, the one from the wednesday key.
                _periodCombo.setSelectedIndex(userperiod);
                _startTimeCombo.setSelectedIndex(usertime);
                _enableCheck.setSelected(_schedule.isEnabled());
            }
        } catch (Exception ex) {
            // Any failure while fetching or applying is only logged, and the dialog still opens
            // with whatever values were already set.
            _logger.error("initContent",ex);
        }

        // This runs whether or not loading worked, so both combos stay disabled unless the enable
        // box ended up checked.
        _periodCombo.setEnabled(_enableCheck.isSelected());
        _startTimeCombo.setEnabled(_enableCheck.isSelected());
    }
    /**
     * Show dialog.
     */
    public void show()
    {
        _dialog.pack();
        SwingUtil.centerOnFrame(Startup.getFrame(),_dialog);
        _dialog.setVisible(true);
    }
    /**
     * Event handler.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == _enableCheck)
        {
            _periodCombo.setEnabled(_enableCheck.isSelected());
            _startTimeCombo.setEnabled(_enableCheck.isSelected());
        }
        // A new model is built from the array, and it selects the first entry, so every change of
        // period resets the start time to the first choice of the new list.
        if(event.getSource()==_periodCombo)
        {
            int period=_periodCombo.getSelectedIndex();
            DefaultComboBoxModel model=new DefaultComboBoxModel((Object[])TIMES[period]);
            _startTimeCombo.setModel(model);
        }

        // OK does not always close the dialog: applyChanges decides whether to dispose it.
        if (event.getSource() == _okButton)
        applyChanges();
        if (event.getSource() == _cancelButton)
        _dialog.dispose();
    }

    /**
     * Apply user selection.
     */
    private void applyChanges()
    {
         // Asks the proxy whether the probe behind the current client is active; the schedule is
         // only written while it is.
         long id=ClientProxy.getInstance().getProbe().getId();
         boolean isActive=ClientProxy.getInstance().isActive(id);
         // When the probe is inactive, the user's edits are thrown away: the widgets go back to
         // the loaded schedule and the dialog stays open with no message.
         if(!isActive)
         {
            if (_schedule != null)
            {
                int userperiod=_schedule.getUserPeriod();
                int usertime=_schedule.getUserTime();
                _periodCombo.setSelectedIndex(userperiod);
                _startTimeCombo.setSelectedIndex(usertime);
                _enableCheck.setSelected(_schedule.isEnabled());
            }
            _periodCombo.setEnabled(_enableCheck.isSelected());
            _startTimeCombo.setEnabled(_enableCheck.isSelected());

            return;
         }

        // Both values are plain combo indexes, stored as they are; loadSchedule turns them back
        // into selections in the same way.
        int usertime=_startTimeCombo.getSelectedIndex();
        int userperiod=_periodCombo.getSelectedIndex();
         if (_schedule == null)
            _schedule = new DiscoverySchedule();
        //-- Specify a 24 hours period
        _schedule.setPeriod(24*60*60*1000);
        _schedule.setRepetitions(-1);
        _schedule.setUserPeriod(userperiod);
        _schedule.setUserTime(usertime);
        _schedule.setEnabled(_enableCheck.isSelected());

        //-- Update discovery schedule.
          if (!updateSchedule(_schedule))
          {
            JOptionPane.showMessageDialog(_dialog, NbBundle.getMessage(getClass(),"PeriodicalDiscoveryDialog_msg_updateFail"));
            return;
          }

        _isOk = true;
        _dialog.dispose();
    }

    /**
     * Update discovery schedule.
     */
    private boolean updateSchedule(DiscoverySchedule schedule)
    {
        int _scheduleId=1;

        boolean result=false;
        try {
            // Sends the same DiscoverySchedule instance that the dialog holds, so the object has
            // already been changed even when this call fails.
            result = ClientProxy.getInstance().modifyRealSchedule(schedule);
        } catch (Exception ex) {
            _logger.error("actionPerformed",ex);
        }
        return result;
    }
      /**
       * Return the string in the bundle for key.
       * @param key the key for which to return the value
       * @return the string in the bundle for key
       */
    private static String getBundleText(String key)
    {return NbBundle.getMessage(PeriodicalDiscoveryDialog.class,key);}

    /**
     * Gives access to the underlying JDialog, for example so that callers can act on the window
     * directly.
     */
    public JDialog getRoot()
    {return _dialog;}
    public boolean isOk()
    {return _isOk;}
    /**
     * Reads the checkbox at the moment of the call, not the saved schedule.
     */
    public boolean isScheduleEnable()
    {return _enableCheck.isSelected();}
}
