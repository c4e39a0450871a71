package com.bratavik.mainframe.performance;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * First step for port output utilization monitors. The title is resolved once, when the class
 * loads.
 */
public class ConciseWmiOutputMonitorFirstDialog extends ConciseWmiPortMonitorFirstDialog {

	private static final String TITLE = fromBundle("Title_wmi_port_output_util");//$NON-NLS-1$
	
	public ConciseWmiOutputMonitorFirstDialog(DefaultTableModel model) {
		super(model, TITLE);
	}
	
	public ConciseWmiOutputMonitorFirstDialog() {
		super(TITLE);
	}

	/**
	 * Opens the output second dialog modally.
	 */
	@Override
	public void createNextDialog(DefaultTableModel model,
			WmiDevicesMonitorPane pane, long hostId, int timeout,
			String monitorName) {
		ConciseWmiOutputMonitorSecondDialog dialog = null;
		dialog = new ConciseWmiOutputMonitorSecondDialog(true, pane, model, hostId, timeout, monitorName);
		
		dialog.setVisible(true);
	}
	
	private static String fromBundle(String key){
		return NbBundle.getMessage(ConciseWmiOutputMonitorFirstDialog.class, key);
	}
}
