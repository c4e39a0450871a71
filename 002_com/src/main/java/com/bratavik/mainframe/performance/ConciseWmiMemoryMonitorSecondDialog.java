/*
 * Second step of the memory utilization wizard: it gives the shared WMI second dialog its title,
 * the memory script path for each monitor's query parameters, the result label and the MEMORY_TYPE
 * code.
 */
package com.bratavik.mainframe.performance;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseWmiMemoryMonitorSecondDialog extends
		ConciseWmiMonitorSecondDialog {

	public ConciseWmiMemoryMonitorSecondDialog(boolean modal,
			DevicesMonitorPane hostMonitorMonitorPane,
			DefaultTableModel model, long hostId, int timeout, 
			String monitorName)
	{
		super(modal, fromBundle("Title_wmi_memory_util"), hostMonitorMonitorPane, model, hostId, timeout, //$NON-NLS-1$ 
				monitorName);
	}

	/**
	 * This is the same script path the first dialog ran as its test.
	 */
	@Override
	protected String getFilePath() {
		return ConciseMonitorUtil.MEMORY_FILE_PATH;
	}

	@Override
	protected String getQueryResultString() {
		return fromBundle("memory_utilization_result");//$NON-NLS-1$
	}
	
	private static String fromBundle(String key)
    {
        return NbBundle.getMessage(ConciseWmiMemoryMonitorSecondDialog.class, key);
    }

	@Override
	protected int getMonitorType() {
		return MEMORY_TYPE;
	}
}
