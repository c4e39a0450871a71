package com.bratavik.mainframe.performance;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * Second dialog for port output utilization, running the port output script.
 */
public class ConciseWmiOutputMonitorSecondDialog extends
		ConciseWmiPortMonitorSecondDialog {
	public ConciseWmiOutputMonitorSecondDialog(boolean modal,
			DevicesMonitorPane pane, DefaultTableModel model, long hostId,
			int timeout, String monitorName) {
		super(modal, fromBundle("Title_wmi_port_output_util"), //$NON-NLS-1$
				pane, model, hostId, timeout, monitorName);

	}
	
	@Override
	protected String getFilePath() {
		return ConciseMonitorUtil.PORT_OUTPUT_FILE_PATH;
	}

	@Override
	protected String getQueryResultString() {
		return fromBundle("output_utilization_result");//$NON-NLS-1$
	}

	private static String fromBundle(String key) {
		return NbBundle.getMessage(ConciseWmiOutputMonitorSecondDialog.class,
				key);
	}
	
	@Override
	protected int getMonitorType() {
		return OUTPUT_TYPE;
	}
}
