/*
 * Opens a wizard by giving ConciseSnmpMonitorFirstDialog a localized title and either a table
 * model or a network node. It then supplies the monitor pane that the base dialog uses, built by
 * DevicesMonitorPanelFactory.createCPUMonitorPane from the node's system model. It hands the pane,
 * properties and table model on to ConciseCPUUtilMonitorSecondDialog.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.model.NetworkNodeBean;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * CPU utilization monitor creator first dialog.
 * 
 * 
 */
public class ConciseCPUUtilMonitorFirstDialog extends ConciseSnmpMonitorFirstDialog {
    /**
     * This is set only by the node constructor from getSysModel. With the table-model constructor
     * it stays null, and the factory then receives null.
     */
    private String _OS;
    
    public ConciseCPUUtilMonitorFirstDialog(DefaultTableModel model) {
        super(NbBundle.getMessage(ConciseCPUUtilMonitorFirstDialog.class, "CPU_utilization_quickly_creator_title"), model);
    }

    public ConciseCPUUtilMonitorFirstDialog(NetworkNodeBean networkNodeBean) {
        super(NbBundle.getMessage(ConciseCPUUtilMonitorFirstDialog.class, "CPU_utilization_quickly_creator_title"), networkNodeBean);
        _OS = networkNodeBean.getSysModel();
    }

    /**
     * Return a MonitorPane
     * 
     * @param props
     * @return
     * @throws Exception
     */
    @Override
    public SnmpDevicesMonitorPane initDevicesMonitorPane(AgentProperties props) throws Exception {
        // The factory picks the pane from the stored system model.
        return DevicesMonitorPanelFactory.getInstance().createCPUMonitorPane(_OS, props);
    }

    @Override
    public void createNextStepDialog(
            AgentProperties props, SnmpDevicesMonitorPane monitorPane,
            DefaultTableModel defaultTableModel) {
        // The next step is opened modal. The timeout and retries set in this step are copied onto
        // it before it is shown, so both steps query with the same settings.
        ConciseCPUUtilMonitorSecondDialog cpuSecondDialog = 
            new ConciseCPUUtilMonitorSecondDialog(true, monitorPane, props, defaultTableModel);
        cpuSecondDialog.setTimeout(this.getTimeout());
        cpuSecondDialog.setRetries(this.getRetries());	
        cpuSecondDialog.setVisible(true);
    }

}
