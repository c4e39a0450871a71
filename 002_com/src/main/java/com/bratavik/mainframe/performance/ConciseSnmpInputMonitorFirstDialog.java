/*
 * Gives the input utilization wizard its first step by reusing the port utilization first dialog
 * with an input title, and opens the input second dialog as the next step.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.model.NetworkNodeBean;

import javax.swing.table.DefaultTableModel;

public class ConciseSnmpInputMonitorFirstDialog extends
		ConcisePortUtilMonitorFirstDialog {
	private static final String TITLE = fromBundle("Input_utilization_title");

	public ConciseSnmpInputMonitorFirstDialog(DefaultTableModel tabelModel) {
		super(TITLE, tabelModel);
	}
	
	public ConciseSnmpInputMonitorFirstDialog(NetworkNodeBean nnb) {
		super(TITLE, nnb);
	}

	public void createNextStepDialog(AgentProperties ap,
			SnmpDevicesMonitorPane snmpDevicesMonitorPane,
			DefaultTableModel tabelModel) {
		ConciseSnmpInputMonitorSecondDialog dialog = new ConciseSnmpInputMonitorSecondDialog(
				true, ap, snmpDevicesMonitorPane, tabelModel);
		// The second dialog is given this dialog's timeout and retries before it becomes visible,
		// so the next step carries them forward.
		dialog.setTimeout(getTimeout());
		dialog.setRetries(getRetries());
		dialog.setVisible(true);
	}
}
