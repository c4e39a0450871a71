package com.bratavik.mainframe.performance.exchange;

import com.bratavik.mainframe.performance.MonitorBroker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Handles the save (or modify) button: after the selected metrics pass their checks, the monitors
 * of deselected metrics are removed (view mode), the existing monitors of selected metrics are
 * modified and the new ones are created. It stops at the first failure and names its monitor.
 */
public class SaveActionListener
        implements ActionListener {

    final ExchangeMonitorPanel monitorPanel;

    public SaveActionListener(ExchangeMonitorPanel monitorPanel) {
        this.monitorPanel = monitorPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ExchangeMonitorPanel panel = this.monitorPanel;
        if (!panel.validateSelectedMetrics()) {
            return;
        }
        // schedule name to the information of its metric, of every selected metric
        HashMap selected = new HashMap();
        // of those without a monitor yet
        HashMap created = new HashMap();
        // schedule id (text) to the metric row, of those with a monitor
        HashMap existing = new HashMap();
        // Categories are the components 1..count-2, their metric rows the children 1..count-2.
        for (int i = 1; i <= panel._exchangeMonitorPanel.getComponentCount() - 2; i++) {
            JPanel category = (JPanel) panel._exchangeMonitorPanel.getComponent(i);
            String familyName = category.getName().trim();
            String familyNum = panel._readExchangeXML.getServiceFamilyNum(familyName);
            for (int j = 1; j < category.getComponentCount() - 1; j++) {
                JPanel metricPanel = (JPanel) category.getComponent(j);
                if (!((JCheckBox) metricPanel.getComponent(ExchangeMonitorPanel.METRIC_CHECKBOX_POS)).isSelected()) {
                    continue;
                }
                HashMap info = ExchangeMonitorPanel.getMetricInformation(metricPanel);
                info.put(ExchangeMonitorPanel.SERVICE_FAMILY, familyName);
                String scheduleName = ExchangeMonitorPanel._monitorName + "-" + familyNum + "-"
                        + info.get(ExchangeMonitorPanel.SERVICE_NAME) + "-" + ExchangeMonitorPanel._hostName;
                selected.put(scheduleName, info);
                int scheduleId = MonitorBroker.getScheduleId(scheduleName);
                if (scheduleId == -1) {
                    created.put(scheduleName, info);
                } else {
                    existing.put(String.valueOf(scheduleId), metricPanel);
                }
            }
        }
        if (!isDone(panel.getAdditionalInfo(selected), "MSG_removeError")
                || !isDone(panel.saveSchedules(existing), "MSG_modifyError")
                || !isDone(panel.validateMonitors(created), "MSG_create_concise_snmp_monitor_error")) {
            return;
        }
        JOptionPane.showMessageDialog(null, ContentPanel.getResourceString("MSG_saveSuccessfully"));
    }

    /**
     * A null result (nothing to do) counts as done; else its status tells, and a failure is shown
     * with the monitor it stopped at.
     */
    private boolean isDone(HashMap result, String messageKey) {
        if (result == null || "true".equals(result.get(ExchangeMonitorPanel.STATUS))) {
            return true;
        }
        JOptionPane.showMessageDialog(null, ContentPanel.getResourceString(messageKey) + " "
                + result.get("errorScheduleName"));
        return false;
    }
}
