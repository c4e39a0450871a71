/*
 * Second-step dialog for whole-host memory monitoring. It supplies only its title, result label
 * and MEMORY_TYPE, and it overrides no check. The command therefore comes from the pair built by
 * ConciseSshMemoryMonitorFirstDialog.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.util.NameValuePair;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseSshMemoryMonitorSecondDialog extends
		ConciseSshMonitorSecondDialog {
	public ConciseSshMemoryMonitorSecondDialog(boolean modal,
			DevicesMonitorPane centerPanel, DefaultTableModel model,
			long alertTimes, int alertLevel, String ipAddress, NameValuePair pair) {
		super(modal, fromBundle("Title_ssh_memory_util"), centerPanel, model, alertTimes,
				alertLevel, ipAddress, pair);
	}
	private static String fromBundle(String key) {
		return NbBundle.getMessage(
				ConciseSshMemoryMonitorSecondDialog.class, key);
	}
	@Override
	protected String getQueryResultString() {
		return fromBundle("memory_utilization_result");
	}
	@Override
	protected int getMonitorType() {
		return MEMORY_TYPE;
	}

}
