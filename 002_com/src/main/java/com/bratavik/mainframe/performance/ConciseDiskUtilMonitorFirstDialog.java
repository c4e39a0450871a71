/*
 * Starts a wizard whose first step gives ConciseSnmpMonitorFirstDialog a localized title and a
 * table model or network node. It builds the pane with
 * DevicesMonitorPanelFactory.createDiskMonitorPane from the node's system model and the
 * properties. It then opens ConciseDiskUtilizationMonitorSecondDialog with the pane, properties
 * and table model.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.model.NetworkNodeBean;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * Disk utilization monitor creator first dialog.
 * 
 * 
 */
public class ConciseDiskUtilMonitorFirstDialog extends
		ConciseSnmpMonitorFirstDialog {

	/**
	 * This is set only by the node constructor from getSysModel, and it stays null when the
	 * table-model constructor is used.
	 */
	private String _OSType;

	public ConciseDiskUtilMonitorFirstDialog(
			DefaultTableModel defaultTableModel) {
		super(NbBundle.getMessage(ConciseDiskUtilMonitorFirstDialog.class, "Disk_utilization_quickly_creator_title"),
				defaultTableModel);
	}

	public ConciseDiskUtilMonitorFirstDialog(
			NetworkNodeBean networkNodeBean) {
		super(NbBundle.getMessage(ConciseDiskUtilMonitorFirstDialog.class, "Disk_utilization_quickly_creator_title"),
				networkNodeBean);
		_OSType = networkNodeBean.getSysModel();
	}
	/**
	 * Return a DiskMonitorPane
	 * @param props
	 * @return
	 * @throws Exception
	 */
	@Override
	public SnmpDevicesMonitorPane initDevicesMonitorPane(AgentProperties props)
			throws Exception {
		// The factory picks the pane from the stored system model, so with the table-model
		// constructor it receives null.
		return DevicesMonitorPanelFactory.getInstance().createDiskMonitorPane(
				_OSType, props);
	}
	@Override
	public void createNextStepDialog(AgentProperties props,SnmpDevicesMonitorPane monitorPane,DefaultTableModel defaultTableModel) {
		 // The next step is modal and gets this step's timeout and retries before it is shown.
		 ConciseSnmpMonitorSecondDialog diskMonitorSecondDialog;
		    diskMonitorSecondDialog = new ConciseDiskUtilizationMonitorSecondDialog(true, monitorPane, props,defaultTableModel);
		    diskMonitorSecondDialog.setTimeout(this.getTimeout());
		    diskMonitorSecondDialog.setRetries(this.getRetries());	
		    diskMonitorSecondDialog.setVisible(true);
		
	}

	
}
