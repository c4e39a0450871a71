/*
 * Gives the bandwidth utilization wizard its first step by reusing the port utilization first
 * dialog with a bandwidth title, and opens the bandwidth second dialog as the next step.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.model.NetworkNodeBean;

import javax.swing.table.DefaultTableModel;

public class ConciseSnmpBandwidthMonitorFirstDialog extends
		ConcisePortUtilMonitorFirstDialog {
	private static final String TITLE = fromBundle("Bandwidth_utilization_title");

	public ConciseSnmpBandwidthMonitorFirstDialog(DefaultTableModel tabelModel) {
		super(TITLE, tabelModel);
	}
	
	public ConciseSnmpBandwidthMonitorFirstDialog(NetworkNodeBean nnb) {
		super(TITLE, nnb);
	}

	public void createNextStepDialog(AgentProperties ap,
			SnmpDevicesMonitorPane snmpDevicesMonitorPane,
			DefaultTableModel tabelModel) {
		ConciseSnmpBandwidthMonitorSecondDialog dialog = new ConciseSnmpBandwidthMonitorSecondDialog(
				true, ap, snmpDevicesMonitorPane, tabelModel);
		// Copies this dialog's timeout and retries onto the second dialog before showing it, so
		// the next step carries them forward.
		dialog.setTimeout(getTimeout());
		dialog.setRetries(getRetries());
		dialog.setVisible(true);
	}
}
