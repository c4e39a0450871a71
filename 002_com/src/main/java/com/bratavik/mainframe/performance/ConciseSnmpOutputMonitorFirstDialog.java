/*
 * Output-utilization first step: reuses the port-utilization first dialog with its own title and
 * opens the output second dialog for the next step.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.model.NetworkNodeBean;

import javax.swing.table.DefaultTableModel;

public class ConciseSnmpOutputMonitorFirstDialog extends ConcisePortUtilMonitorFirstDialog {
	private static final String TITLE = fromBundle("Output_utilization_title");

	public ConciseSnmpOutputMonitorFirstDialog(DefaultTableModel model) {
		super(TITLE, model);
	}

	public ConciseSnmpOutputMonitorFirstDialog(NetworkNodeBean networkNodeBean) {
		super(TITLE, networkNodeBean);
	}

	/**
	 * Timeout and retries are copied before the second dialog is shown, because that dialog reads
	 * them when it builds each monitor's query parameters.
	 */
	public void createNextStepDialog(AgentProperties agentProp, SnmpDevicesMonitorPane pane, DefaultTableModel model) {
		ConciseSnmpOutputMonitorSecondDialog secondDialog = new ConciseSnmpOutputMonitorSecondDialog(true, agentProp, pane, model);
		secondDialog.setTimeout(this.getTimeout());
		secondDialog.setRetries(this.getRetries());
		secondDialog.setVisible(true);
	}
}
