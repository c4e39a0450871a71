/*
 * Second step of the port input utilization wizard: the port second dialog builds the monitors,
 * and this class gives the title, the input script path, the result label and the INPUT_TYPE code.
 */
package com.bratavik.mainframe.performance;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseWmiInputMonitorSecondDialog extends
		ConciseWmiPortMonitorSecondDialog {
	public ConciseWmiInputMonitorSecondDialog(boolean modal,
			DevicesMonitorPane pane, DefaultTableModel model, long hostId,
			int timeout, String monitorName) {
		super(modal, fromBundle("Title_wmi_port_input_util"),//$NON-NLS-1$ 
				pane, model, hostId, timeout, monitorName);

	}
	
	/**
	 * Placed second in every monitor's query parameters, right after the host id.
	 */
	@Override
	protected String getFilePath() {
		return ConciseMonitorUtil.PORT_INPUT_FILE_PATH;
	}

	@Override
	protected String getQueryResultString() {
		return fromBundle("input_utilization_result");//$NON-NLS-1$
	}

	private static String fromBundle(String key) {
		return NbBundle.getMessage(ConciseWmiInputMonitorSecondDialog.class, key);
	}
	
	@Override
	protected int getMonitorType() {
		return INPUT_TYPE;
	}

}
