/*
 * Second step of the disk wizard. Each selected key is an entry of the disk pane. Its schedule
 * name is cut down to the part before and including the colon. The matching value from the pane's
 * driver map is added as the one extra query value after host id, script path and timeout.
 */
package com.bratavik.mainframe.performance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseWmiDiskMonitorSecondDialog extends
		ConciseWmiMonitorSecondDialog {
	private WmiDiskMonitorPane _wmiDevicesMonitorPane;

	public ConciseWmiDiskMonitorSecondDialog(boolean modal,
			WmiDevicesMonitorPane pane, DefaultTableModel model, long hostId,
			int timeout, String monitorName) {
		super(modal, fromBundle("Title_wmi_disk_util"), pane, model, hostId, //$NON-NLS-1$
				timeout, monitorName);
		_wmiDevicesMonitorPane = (WmiDiskMonitorPane) pane;
	}

	private static String fromBundle(String key) {
		return NbBundle.getMessage(ConciseWmiDiskMonitorSecondDialog.class, key);
	}

	@Override
	protected String getFilePath() {
		return ConciseMonitorUtil.DRIVERS_FILE_PATH;
	}

	@Override
	protected String getQueryResultString() {
		return fromBundle("disk_utilization_result");//$NON-NLS-1$
	}
	
	 /**
	  * Always yields a one-element list; if the key has no entry in the driver map, that element
	  * is null.
	  */
	 protected List getOtherParameter(String key)
	 {
		 Map map = _wmiDevicesMonitorPane.getDriverMap();
		 List list = new ArrayList();
		 list.add((String)map.get(key));
		 return list;
	 }
	 
	/**
	 * Example: monitor "srv" and key "C:\data" give "srv-C:". A key with no colon, or with a colon
	 * only at index 0, falls back to "srv-" plus the whole key.
	 */
	protected String getScheduleName(String key){
		if (key.indexOf(":") > 0) {
			String keyPrefix = key.substring(0, key.indexOf(":")+1);
			return getMonitorName()+"-"+keyPrefix;
			
		} else {
			return super.getScheduleName(key);
		}
	}
	
	@Override
	protected int getMonitorType() {
		return  DISK_TYPE;
	}
}
