/*
 * Second step of the SSH CPU-utilization wizard. It supplies only its title, the CPU result label
 * and CPU_TYPE, and everything else is inherited from the SSH second-dialog base.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.util.NameValuePair;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseSshCPUMonitorSecondDialog extends ConciseSshMonitorSecondDialog {
	public ConciseSshCPUMonitorSecondDialog(boolean isNext, DevicesMonitorPane pane, DefaultTableModel model,
			long timeout, int retries, String ipAddress, NameValuePair osPair) {
		super(isNext, fromBundle("Title_ssh_cpu_util"), pane, model, timeout, retries, ipAddress, osPair);
	}

	private static String fromBundle(String key) {
		return NbBundle.getMessage(ConciseSshCPUMonitorSecondDialog.class, key);
	}

	protected String getQueryResultString() {
		return fromBundle("cpu_utilization_result");
	}

	/**
	 * Reports CPU_TYPE, while the printer dialogs report 0.
	 */
	protected int getMonitorType() {
		return CPU_TYPE;
	}
}
