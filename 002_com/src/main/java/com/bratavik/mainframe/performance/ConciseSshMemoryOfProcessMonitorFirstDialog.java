/*
 * Starts per-process memory monitoring over SSH in the same way as the CPU-of-process first
 * dialog. It titles the dialog and opens ConciseSshMemoryOfProcessMonitorSecondDialog with a pair
 * named after the OS plus "_memoryOfProcess". The command is left to that dialog's check.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.util.NameValuePair;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseSshMemoryOfProcessMonitorFirstDialog extends ConciseSshMonitorFirstDialog{
	public ConciseSshMemoryOfProcessMonitorFirstDialog(DefaultTableModel model){
		super(model);
		setTitle(fromBundle("Title_ssh_memory_process_util"));
	}
	public ConciseSshMemoryOfProcessMonitorFirstDialog(){
		setTitle(fromBundle("Title_ssh_memory_process_util"));
	}
	private static String fromBundle(String key) {
		return NbBundle.getMessage(
				ConciseSshMemoryOfProcessMonitorFirstDialog.class, key);
	}
	@Override
	protected String getSshCommand(NameValuePair pair) {
		return null; 
	}
	/**
	 * Uses the same process-picking pane as CPU monitoring. The second dialog casts the pane to
	 * SshCpuOfProcessMonitorPane, so another pane type would fail there.
	 */
	@Override
	public WmiDevicesMonitorPane initDevicesMonitorPane(String ipAddress) {
		return DevicesMonitorPanelFactory.getInstance().createSshCpuOfProcessMonitorPane(ipAddress);
	}
	@Override
	public void createNextDialog(DefaultTableModel model,WmiDevicesMonitorPane centerPanel, long alertTimes,
			int alertLevel, String ipAddress,NameValuePair pair) {
		String command = getSshCommand(pair);
		NameValuePair nvp = new NameValuePair((String) pair.getName()+"_memoryOfProcess",command);
		new ConciseSshMemoryOfProcessMonitorSecondDialog(true,centerPanel,model,alertTimes,alertLevel,ipAddress,nvp).setVisible(true);		
	}
	@Override
	protected String getSshMonitorType(){
		return "memory_process";
	}
}
