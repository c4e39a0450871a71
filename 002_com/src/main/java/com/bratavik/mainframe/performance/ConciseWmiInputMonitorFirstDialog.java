/*
 * First step of the port input utilization wizard: the port base dialog handles the interface
 * enumeration, and this class only fixes the title and opens the input second dialog modally with
 * the values from the first step.
 */
package com.bratavik.mainframe.performance;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseWmiInputMonitorFirstDialog extends
		ConciseWmiPortMonitorFirstDialog {

	/**
	 * Resolved once when the class loads, before either constructor runs.
	 */
	private static final String TITLE = fromBundle("Title_wmi_port_input_util");//$NON-NLS-1$
	
	public ConciseWmiInputMonitorFirstDialog(DefaultTableModel model) {
		super(model, TITLE);

	}

	public ConciseWmiInputMonitorFirstDialog() {
		super(TITLE);
	}

	@Override
	public void createNextDialog(DefaultTableModel model,
			WmiDevicesMonitorPane pane, long hostId, int timeout,
			String monitorName) {
		ConciseWmiInputMonitorSecondDialog dialog = null;
		dialog = new ConciseWmiInputMonitorSecondDialog(true, pane, model, hostId, timeout, monitorName);
		
		dialog.setVisible(true);
	}
	
	private static String fromBundle(String key){
		return NbBundle.getMessage(ConciseWmiInputMonitorFirstDialog.class, key);
	}
}
