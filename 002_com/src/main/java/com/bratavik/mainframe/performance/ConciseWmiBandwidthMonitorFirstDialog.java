/*
 * Bandwidth-utilisation version of the WMI port monitor first step. It passes its own localized
 * title to the port dialog's constructors and, after a successful connection test, opens the
 * bandwidth second dialog.
 */
package com.bratavik.mainframe.performance;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseWmiBandwidthMonitorFirstDialog extends ConciseWmiPortMonitorFirstDialog{

	private static final String TITLE = fromBundle("Title_wmi_port_bandwidth_util");
	
	public ConciseWmiBandwidthMonitorFirstDialog(DefaultTableModel tableModel){
		super(tableModel,TITLE);
	}
	
	public ConciseWmiBandwidthMonitorFirstDialog(){
		super(TITLE);
	}
	
	public void createNextDialog(DefaultTableModel tableModel,WmiDevicesMonitorPane centerPane,
					long hostId, int timeout, String monitorName){
		
		// Receives the chosen host id, the timeout already in milliseconds and the monitor name,
		// and shows the second dialog at once.
		ConciseWmiBandwidthMonitorSecondDialog dlg = new ConciseWmiBandwidthMonitorSecondDialog(true,centerPane,
					tableModel,hostId,timeout,monitorName);
		dlg.setVisible(true);
	}
	
    private static String fromBundle(String key){
        return NbBundle.getMessage(ConciseWmiBandwidthMonitorFirstDialog.class, key);
    }
}
