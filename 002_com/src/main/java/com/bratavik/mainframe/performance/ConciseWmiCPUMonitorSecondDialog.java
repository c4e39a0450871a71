/*
 * Second step of the CPU utilization wizard: it gives the shared WMI second dialog its title, the
 * CPU script path placed in each monitor's query parameters, the result label and the CPU_TYPE
 * code.
 */
package com.bratavik.mainframe.performance;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseWmiCPUMonitorSecondDialog extends ConciseWmiMonitorSecondDialog
{
    public ConciseWmiCPUMonitorSecondDialog(boolean modal, DevicesMonitorPane hostMonitorMonitorPane, DefaultTableModel model, long hostId, int timeout, String monitorName)
    {
        super(modal, fromBundle("Title_wmi_cpu_util"), hostMonitorMonitorPane, model, hostId, timeout, monitorName);//$NON-NLS-1$
    }
    
    private static String fromBundle(String key)
    {
        return NbBundle.getMessage(ConciseWmiCPUMonitorSecondDialog.class, key);
    }

	/**
	 * This is the same path the first dialog ran as its test script, so the saved monitors run
	 * what the user already checked.
	 */
	@Override
	public String getFilePath() {
		return ConciseMonitorUtil.CPU_FILE_PATH;
	}

	@Override
	protected String getQueryResultString() {
		return fromBundle("cpu_utilization_result");//$NON-NLS-1$
	}

	@Override
	protected int getMonitorType() {
		return CPU_TYPE;
	}
}
