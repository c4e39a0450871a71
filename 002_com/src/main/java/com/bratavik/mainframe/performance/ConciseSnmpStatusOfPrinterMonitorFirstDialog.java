/*
 * First step of the printer-status wizard. The advanced checkbox is selected in both constructors,
 * the devices pane comes from the factory's printer-status builder, and the next step opens the
 * printer-status second dialog with this dialog's timeout and retries.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.model.NetworkNodeBean;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseSnmpStatusOfPrinterMonitorFirstDialog extends ConciseSnmpMonitorFirstDialog {
	public ConciseSnmpStatusOfPrinterMonitorFirstDialog(DefaultTableModel model) {
		super(NbBundle.getMessage(ConciseSnmpStatusOfPrinterMonitorFirstDialog.class, "Status_of_printer_title"),
				model);
		_advCheckBox.setSelected(true);
	}

	public ConciseSnmpStatusOfPrinterMonitorFirstDialog(NetworkNodeBean networkNodeBean) {
		super(NbBundle.getMessage(ConciseSnmpStatusOfPrinterMonitorFirstDialog.class, "Status_of_printer_title"),
				networkNodeBean);
		// Selected only after the superclass constructor has run, so the dialog opens with the box
		// already ticked.
		_advCheckBox.setSelected(true);
	}

	public SnmpDevicesMonitorPane initDevicesMonitorPane(AgentProperties agentProp) throws Exception {
		return DevicesMonitorPanelFactory.getInstance().createStatusOfPrinterPane(agentProp);
	}

	/**
	 * The second dialog takes the pane before the agent properties. Timeout and retries are set
	 * before setVisible so they are present when monitors are built.
	 */
	public void createNextStepDialog(AgentProperties agentProp, SnmpDevicesMonitorPane pane, DefaultTableModel model) {
		ConciseSnmpStatusOfPrinterMonitorSecondDialog secondDialog = new ConciseSnmpStatusOfPrinterMonitorSecondDialog(true, pane,
				agentProp, model);
		secondDialog.setTimeout(this.getTimeout());
		secondDialog.setRetries(this.getRetries());
		secondDialog.setVisible(true);
	}
}
