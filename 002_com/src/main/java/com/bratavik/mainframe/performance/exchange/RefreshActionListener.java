/*
 * On click, reloads the selected metrics from their stored schedules through refreshMetrics, then
 * shows a refresh message, however many panels were updated.
 */
package com.bratavik.mainframe.performance.exchange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class RefreshActionListener
        implements ActionListener {

    final ExchangeMonitorPanel monitorPanel;


    @Override
    public void actionPerformed(ActionEvent e) {
        this.monitorPanel.refreshMetrics();
        JOptionPane.showMessageDialog(null, ContentPanel.getResourceString("MSG_refresh"));
    }


    public RefreshActionListener(ExchangeMonitorPanel monitorPanel) {
        this.monitorPanel = monitorPanel;
    }
}
