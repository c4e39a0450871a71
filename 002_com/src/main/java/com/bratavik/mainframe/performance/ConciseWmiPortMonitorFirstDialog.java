/*
 * Common first step of the port wizards: it creates the port pane and runs the interface
 * enumeration script, and each subclass opens its own second dialog. The subclass passes the title
 * in at construction.
 */
package com.bratavik.mainframe.performance;

import javax.swing.table.DefaultTableModel;

public abstract class ConciseWmiPortMonitorFirstDialog extends ConciseWMIMonitorFirstDialog {
	public ConciseWmiPortMonitorFirstDialog(DefaultTableModel model, String title) {
		super(model);
		this.setTitle(title);
	}
	
	public ConciseWmiPortMonitorFirstDialog(String title) {
		this.setTitle(title);
	}

	public WmiDevicesMonitorPane initDevicesMonitorPane(String hostPaneName) {
		return DevicesMonitorPanelFactory.getInstance().createWmiPortMonitorPane(hostPaneName);
		
	}
	
	public String getScriptFilePath() {
		return ConciseMonitorUtil.ENUM_INTERFACES_FILE_PATH;
	}
	
	public abstract void createNextDialog(DefaultTableModel model, WmiDevicesMonitorPane pane, long hostId, int timeout, String monitorName);
	
}
