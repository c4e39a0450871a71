/*
 * Second step of the port bandwidth monitor wizard: it reuses the port second dialog and adds only
 * the bandwidth title, the script path sent with each query, the result label and the
 * BANDWIDTH_TYPE code.
 */
package com.bratavik.mainframe.performance;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseWmiBandwidthMonitorSecondDialog extends
		ConciseWmiPortMonitorSecondDialog {
	public ConciseWmiBandwidthMonitorSecondDialog(boolean modal,
			DevicesMonitorPane pane, DefaultTableModel model, long hostId,
			int timeout, String monitorName) {
		super(modal, fromBundle("Title_wmi_port_bandwidth_util"),//$NON-NLS-1$
				pane, model, hostId, timeout, monitorName);
	}

	@Override
	protected String getFilePath() {
		return ConciseMonitorUtil.PORT_BANDWIDTH_FILE_PATH;
	}

	@Override
	protected String getQueryResultString() {
		return fromBundle("bandwidth_utilization_result");//$NON-NLS-1$
	}

	/**
	 * Looks keys up in the bundle of the package that holds ConciseWmiOutputMonitorFirstDialog,
	 * which is this same package.
	 */
	private static String fromBundle(String key) {
		return NbBundle.getMessage(ConciseWmiOutputMonitorSecondDialog.class,
				key);
	}

	@Override
	protected int getMonitorType() {
		return BANDWIDTH_TYPE;
	}
}
