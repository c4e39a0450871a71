/*
 * Starts the memory-utilization variant of the quick SNMP monitor wizard with a localized title,
 * either for a table of selected devices or for a single node. It gets a memory monitor pane from
 * the panel factory. For the next step it opens the matching second dialog and passes on this
 * step's timeout and retry values.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.model.NetworkNodeBean;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseMemoryUtilMonitorFirstDialog extends
		ConciseSnmpMonitorFirstDialog {

	public ConciseMemoryUtilMonitorFirstDialog(
			DefaultTableModel selectedDevicesTableModel) {
		super(
				NbBundle
						.getMessage(
								ConciseMemoryUtilMonitorFirstDialog.class,
								"Memory_utilization_quickly_creator_title"),
				selectedDevicesTableModel);
	}

	public ConciseMemoryUtilMonitorFirstDialog(NetworkNodeBean nodeBean) {
		super(
				NbBundle
						.getMessage(
								ConciseMemoryUtilMonitorFirstDialog.class,
								"Memory_utilization_quickly_creator_title"),
				nodeBean);
	}

	public SnmpDevicesMonitorPane initDevicesMonitorPane(AgentProperties agentProps)
			throws Exception {
		// Delegates to the shared factory singleton, and any exception it throws reaches the
		// caller.
		return DevicesMonitorPanelFactory.getInstance().createMemoryMonitorPane(agentProps);
	}

	public void createNextStepDialog(AgentProperties agentProps,
			SnmpDevicesMonitorPane parentPanel,
			DefaultTableModel selectedDevicesTableModel) {
		// Passing true tells the second dialog that it has a preceding step.
		ConciseSnmpMonitorSecondDialog dlg = new ConciseMemoryUtilizationMonitorSecondDialog(
				true, parentPanel, agentProps, selectedDevicesTableModel);
		// Timeout and retries are copied before the dialog is shown, so the second step starts
		// with the values chosen here.
		dlg.setTimeout(getTimeout());
		dlg.setRetries(getRetries());
		dlg.setVisible(true);
	}
}
