/*
 * Starts a wizard whose first step gives ConciseSnmpMonitorFirstDialog a bundle title and a table
 * model or network node. It supplies a CiscoDevicePane as the monitor pane and opens
 * ConciseCiscoMonitorSecondDialog with that pane, the properties and the table model, carrying
 * over timeout and retries.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.model.NetworkNodeBean;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * Cisco monitor creator first dialog.
 * 
 * 
 */
public class ConciseCiscoMonitorFirstDialog extends ConciseSnmpMonitorFirstDialog {

	public ConciseCiscoMonitorFirstDialog(
			DefaultTableModel defaultTableModel) {
		super(NbBundle.getMessage(ConciseCiscoMonitorFirstDialog.class, "cisco_wizard_title"),
				defaultTableModel);
	}

	public ConciseCiscoMonitorFirstDialog(
			NetworkNodeBean networkNodeBean) {
		super(NbBundle.getMessage(ConciseCiscoMonitorFirstDialog.class, "cisco_wizard_title"),
				networkNodeBean);

	}
	@Override
	public void createNextStepDialog(AgentProperties props,
			SnmpDevicesMonitorPane monitorPane, DefaultTableModel model) {
		 // The second step is modal and gets this step's timeout and retries before it is shown.
		 ConciseCiscoMonitorSecondDialog secondDialog = new ConciseCiscoMonitorSecondDialog(true,
                 monitorPane, props, model);
		 secondDialog.setTimeout(this.getTimeout());
		 secondDialog.setRetries(this.getRetries());
		secondDialog.setVisible(true);
	}

	
	@Override
	public SnmpDevicesMonitorPane initDevicesMonitorPane(
			AgentProperties props) throws Exception {
		// The pane is built directly from the properties, not through DevicesMonitorPanelFactory,
		// and no system model is used.
		return new CiscoDevicePane(props);
	}
}
