/*
 * Starts a wizard for a process-state monitor. It gives ConciseSnmpMonitorFirstDialog a localized
 * title and either a table model or a network node. It builds its pane with
 * DevicesMonitorPanelFactory.createCheckProcessStateMonitorPane, which takes only the properties.
 * It then opens ConciseCheckProcessStateMonitorSecondDialog with the same properties, pane and
 * table model.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.model.NetworkNodeBean;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * Check Process Monitor creator first dialog.
 * 
 * 
 */
public class ConciseCheckProcessStateMonitorFirstDialog extends
		ConciseSnmpMonitorFirstDialog {

	public ConciseCheckProcessStateMonitorFirstDialog(
			DefaultTableModel defaultTableModel) {
		super(fromBundle("Check_process_state_title"), defaultTableModel);
	}

	public ConciseCheckProcessStateMonitorFirstDialog(
			NetworkNodeBean networkNodeBean) {
		super(fromBundle("Check_process_state_title"), networkNodeBean);
	}

	/**
	 * Return a CheckProcessMonitorPane
	 * 
	 * @param props
	 * @return
	 * @throws Exception
	 */
	@Override
	public SnmpDevicesMonitorPane initDevicesMonitorPane(AgentProperties props)
			throws Exception {
		// Unlike the CPU and disk dialogs, no system model is passed, so both constructors lead to
		// the same pane.
		return DevicesMonitorPanelFactory.getInstance()
				.createCheckProcessStateMonitorPane(props);
	}
	  @Override
	public void createNextStepDialog(AgentProperties props, SnmpDevicesMonitorPane monitorPane, DefaultTableModel dtm) {
	    // Timeout and retries are copied onto the next step before it is shown.
	    ConciseCheckProcessStateMonitorSecondDialog cpStateMonitorSecondDialog = new ConciseCheckProcessStateMonitorSecondDialog(props, monitorPane, dtm);
	    cpStateMonitorSecondDialog.setTimeout(this.getTimeout());
	    cpStateMonitorSecondDialog.setRetries(this.getRetries());
	    cpStateMonitorSecondDialog.setVisible(true);
	}
	/**
	 * Messages come from this class's NbBundle.
	 */
	private static String fromBundle(String key) { return NbBundle.getMessage(ConciseCheckProcessStateMonitorFirstDialog.class, key); }
}
