/*
 * Starts per-process CPU monitoring over SSH. It titles the dialog, supplies the process-picking
 * pane and opens ConciseSshCPUOfProcessMonitorSecondDialog with a pair named after the chosen OS
 * plus "_cpuOfProcess". No command is built here; the second dialog assembles it in check from the
 * process the user selects.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.util.NameValuePair;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseSshCPUOfProcessMonitorFirstDialog extends ConciseSshMonitorFirstDialog{
	public ConciseSshCPUOfProcessMonitorFirstDialog(DefaultTableModel model){
		super(model);
		setTitle(fromBundle("Title_ssh_cpu_process_util"));
	}
	public ConciseSshCPUOfProcessMonitorFirstDialog(){
		setTitle(fromBundle("Title_ssh_cpu_process_util"));
	}
	private static String fromBundle(String key) {
		return NbBundle.getMessage(
				ConciseSshCPUOfProcessMonitorFirstDialog.class, key);
	}
	/**
	 * Gives no command, because one can only be formed once a process has been picked in the pane.
	 */
	@Override
	protected String getSshCommand(NameValuePair pair) {
		return null; 
	}
	@Override
	public WmiDevicesMonitorPane initDevicesMonitorPane(String ipAddress) {
		return DevicesMonitorPanelFactory.getInstance().createSshCpuOfProcessMonitorPane(ipAddress);
	}
	@Override
	public void createNextDialog(DefaultTableModel model,WmiDevicesMonitorPane centerPanel, long alertTimes,
			int alertLevel, String ipAddress,NameValuePair pair) {
		String command = getSshCommand(pair);
		NameValuePair nvp = new NameValuePair((String) pair.getName()+"_cpuOfProcess",command);
		new ConciseSshCPUOfProcessMonitorSecondDialog(true,centerPanel,model,alertTimes,alertLevel,ipAddress,nvp).setVisible(true);		
	}
	@Override
	protected String getSshMonitorType(){
		return "cpu_process";
	}
}
