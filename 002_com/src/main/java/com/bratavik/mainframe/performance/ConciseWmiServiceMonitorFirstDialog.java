/*
 * Configures the first step of the WMI service monitor. Each constructor sets a localized service
 * title after the superclass constructor has run. The overrides supply the service pane from the
 * shared factory and the service script path. createNextDialog passes the table model, pane,
 * period, row and monitor name on to a service second dialog with the modal flag set to true, then
 * shows it.
 */
package com.bratavik.mainframe.performance;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseWmiServiceMonitorFirstDialog extends ConciseWMIMonitorFirstDialog {

	public ConciseWmiServiceMonitorFirstDialog(DefaultTableModel model) {
		super (model);
		setTitle(fromBundle("Title_wmi_service_util"));
	}

	public ConciseWmiServiceMonitorFirstDialog() {
		super ();
		setTitle(fromBundle("Title_wmi_service_util"));
	}

	/* (non-Javadoc)
	 * @see com.bratavik.mainframe.performance.ConciseWMIMonitorFirstDialog#initDevicesMonitorPane(java.lang.String)
	 */
	public WmiDevicesMonitorPane initDevicesMonitorPane(String title) {
		return DevicesMonitorPanelFactory.getInstance()
				.createWmiServiceMonitorPane(title);
	}

	/* (non-Javadoc)
	 * @see com.bratavik.mainframe.performance.ConciseWMIMonitorFirstDialog#getScriptFilePath()
	 */
	public String getScriptFilePath() {
		// This is the script for the first step; the service second dialog runs
		// CHECK_SERVICE_FILE_PATH instead.
		return ConciseMonitorUtil.SERVICE_FILE_PATH;
	}

	/**
	 * Opens the second dialog of the service monitor.
	 */
	public void createNextDialog(DefaultTableModel model, WmiDevicesMonitorPane monitor, 
			long period, int row, String monitorName){
		ConciseWmiServiceMonitorSecondDialog dialog 
			= new ConciseWmiServiceMonitorSecondDialog(true, monitor, model,period, row, monitorName);
		dialog.setVisible(true);		
	}
	
	
	/**
	 * Returns the value with the given key in the resource bundle file.
	 */
	private static String fromBundle(String key) {
		return NbBundle.getMessage(ConciseWmiServiceMonitorFirstDialog.class, key);
	}

}
