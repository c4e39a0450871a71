/*
 * First step of the printer pages-printed wizard. The advanced checkbox is selected in both
 * constructors, the devices pane comes from the factory's pages-printed builder, and the next step
 * opens the pages-printed second dialog with this dialog's timeout and retries.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.model.NetworkNodeBean;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseSnmpPagesPrintedMonitorFirstDialog extends ConciseSnmpMonitorFirstDialog {
	public ConciseSnmpPagesPrintedMonitorFirstDialog(DefaultTableModel model) {
		super(NbBundle.getMessage(ConciseSnmpPagesPrintedMonitorFirstDialog.class, "Pages_printed_of_printer_title"),
				model);
		// Selected only after the superclass constructor has run, so the dialog opens with the box
		// already ticked.
		_advCheckBox.setSelected(true);
	}

	public ConciseSnmpPagesPrintedMonitorFirstDialog(NetworkNodeBean networkNodeBean) {
		super(NbBundle.getMessage(ConciseSnmpPagesPrintedMonitorFirstDialog.class, "Pages_printed_of_printer_title"),
				networkNodeBean);
		_advCheckBox.setSelected(true);
	}

	public SnmpDevicesMonitorPane initDevicesMonitorPane(AgentProperties agentProp) throws Exception {
		return DevicesMonitorPanelFactory.getInstance().createPagesPrintedPane(agentProp);
	}

	/**
	 * The second dialog takes the pane before the agent properties, the reverse of the output
	 * dialog's order.
	 */
	public void createNextStepDialog(AgentProperties agentProp, SnmpDevicesMonitorPane pane, DefaultTableModel model) {
		ConciseSnmpPagesPrintedMonitorSecondDialog secondDialog = new ConciseSnmpPagesPrintedMonitorSecondDialog(true, pane, agentProp,
				model);
		secondDialog.setTimeout(this.getTimeout());
		secondDialog.setRetries(this.getRetries());
		secondDialog.setVisible(true);
	}
}
