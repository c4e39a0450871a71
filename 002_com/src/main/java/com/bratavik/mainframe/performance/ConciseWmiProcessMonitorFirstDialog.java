/*
 * Configures the first step of the WMI process monitor. Each constructor sets a localized process
 * title after the superclass constructor has run. The overrides supply the process pane from the
 * shared factory and the process script path. createNextDialog builds the process second dialog
 * from the table model, pane, period, row and monitor name, passes true for the modal flag, and
 * shows it.
 */
package com.bratavik.mainframe.performance;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseWmiProcessMonitorFirstDialog extends
		ConciseWMIMonitorFirstDialog {

	public ConciseWmiProcessMonitorFirstDialog(DefaultTableModel model) {
		super (model);
		setTitle(fromBundle("Title_wmi_process_util"));
	}

	public ConciseWmiProcessMonitorFirstDialog() {
		super ();
		setTitle(fromBundle("Title_wmi_process_util"));
	}

	/* (non-Javadoc)
	 * @see com.bratavik.mainframe.performance.ConciseWMIMonitorFirstDialog#initDevicesMonitorPane(java.lang.String)
	 */
	public WmiDevicesMonitorPane initDevicesMonitorPane(String title) {
		return DevicesMonitorPanelFactory.getInstance()
				.createWmiProcessMonitorPane(title);
	}

	/* (non-Javadoc)
	 * @see com.bratavik.mainframe.performance.ConciseWMIMonitorFirstDialog#getScriptFilePath()
	 */
	public String getScriptFilePath() {
		return ConciseMonitorUtil.PROCESS_FILE_PATH;
	}

	/**
	 * Opens the second dialog of the process monitor.
	 */
	public void createNextDialog(DefaultTableModel model, WmiDevicesMonitorPane monitor, 
			long period, int row, String monitorName){
		ConciseWmiProcessMonitorSecondDialog dialog 
			= new ConciseWmiProcessMonitorSecondDialog(true, monitor, model,period, row, monitorName);
		dialog.setVisible(true);		
	}	
	
	
	/**
	 * Returns the value with the given key in the resource bundle file.
	 */
	private static String fromBundle(String key) {
		// NbBundle resolves the key against the bundle in this class's package, so the title
		// follows the current locale.
		return NbBundle.getMessage(ConciseWmiProcessMonitorFirstDialog.class, key);
	}

}
