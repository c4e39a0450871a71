/*
 * Starts and stops periodic table polling from a toolbar toggle. Starting asks for an interval in
 * seconds, creates and starts a PollTimer driving the SnmpTableRefresher, and relabels the button;
 * stopping ends the timer, writes the total and failed table poll counts into the details area,
 * resets those counters and restores the button. Column reordering is off while polling and back
 * on afterwards.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;
import com.belvario.ToolBarToggleButton;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JTable;

class PollToggleListener implements ActionListener //for poll
{
    SnmpTableRefresher _refreshListener;
    PollTimer _timer;
    JTable _table;
    MibBrowserPanel _tableView;

    public PollToggleListener(SnmpTableRefresher refreshListener,JTable table,MibBrowserPanel tableView)
    {
        _refreshListener = refreshListener;
        _tableView = tableView;
        _table = table;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        boolean notSuppressed = BasePanel.isNotSuppressed();
        ToolBarToggleButton button = (ToolBarToggleButton)e.getSource();
         // button is pressed
        if( !button.getState() )
        {
            _table.getTableHeader().setReorderingAllowed(false);
            // The prompt is pre-filled with the last accepted entry, which _lastInput keeps across
            // all instances because it is static.
            String sec = JOptionPane.showInputDialog(button.getRootPane(),MibBrowserUtil.getString("msgPollInterval","Poll Interval (seconds)")+": ",_lastInput);

            if( sec == null )
            {
                // user canceled input
                button.setState(true);
                return ;
            }
            _lastInput = sec;
            // Integer.parseInt does not trim, so " 5" is rejected like "abc"; zero and negatives
            // are rejected below, and each rejection sets the state back to true.
            int seconds;
            try
            {
                seconds = Integer.parseInt(sec);
            }
            catch( NumberFormatException nfe )
            {
                // invalid value for polling interval
                JOptionPane.showMessageDialog(
                    button.getRootPane(),
                    MibBrowserUtil.getString("msgIntervalInvalidNumber","Invalid value.\nIt must be a positive number."),
                    "Error",JOptionPane.ERROR_MESSAGE);
                button.setState(true);
                return ;
            }
            if( seconds <= 0 )
            {
                // invalid value for polling interval
                JOptionPane.showMessageDialog(button.getRootPane(),MibBrowserUtil.getString("msgIntervalInvalidNumber","Invalid value.\nIt must be a positive number."),"Error",JOptionPane.ERROR_MESSAGE);
                button.setState(true);
                return ;
            }

            _refreshListener.setEnd(false);

            _timer = new PollTimer(seconds,_refreshListener);
            _timer.start();
            button.setText(MibBrowserUtil.getString("msgPollEvery","Poll every")+" "+sec+" "+MibBrowserUtil.getString("second","seconds"));

            // Caps the width at 150 while the longer polling label is shown; stopping sets it back
            // to 70x25.
            button.setMaximumSize(new Dimension(150,button.getHeight()));

            // Polling start
            _tableView.setDetailsText("");
            if( notSuppressed )
                return ;
        }

        String failedVal;

        // Stopping reads _timer, so this path expects a timer started by an earlier press.
        _refreshListener.setEnd(true);

        _table.getTableHeader().setReorderingAllowed(true);
        _timer.end();
        // Counters are read through the timer's refresher; a non-zero failure count is wrapped in
        // red font markup for the HTML report.
        if(_timer._refreshListener._failedTableOps>0)
        {
            failedVal = ("<font color = red > "+_timer._refreshListener._failedTableOps+"</font>");
        }
        else
        {
            failedVal = (_timer._refreshListener._failedTableOps+"");
        }
        
        // Generate the polling report
        _tableView.setDetailsText("<html><body>Total number of table polls: "+_timer._refreshListener._totalTableOps+
                                  "<p>Failed table polls: "+failedVal);

        _tableView.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        // reset 
        _timer._refreshListener._failedTableOps = 0;
        _timer._refreshListener._totalTableOps = 0;
        // With the timer dropped, getTimer returns null until polling starts again, and the zeroed
        // counters make the next report count from zero.
        _timer = null;

        button.setText(MibBrowserUtil.getString("Poll"));
        button.setMaximumSize(new Dimension(70,25));
    }

    static String _lastInput = "";

    /**
     * Returns the running timer, or null before the first start and after each stop.
     */
    public PollTimer getTimer()
    {
        return _timer;
    }
}
