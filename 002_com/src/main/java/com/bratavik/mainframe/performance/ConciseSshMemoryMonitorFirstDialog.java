/*
 * Starts whole-host memory monitoring over SSH. It picks a shell command for the chosen OS that
 * prints one used-memory percentage. It then opens ConciseSshMemoryMonitorSecondDialog with that
 * command as the value of a pair named after the OS plus "_memory".
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.util.NameValuePair;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseSshMemoryMonitorFirstDialog extends
		ConciseSshMonitorFirstDialog {
	public ConciseSshMemoryMonitorFirstDialog(DefaultTableModel model){
		super(model);
		setTitle(fromBundle("Title_ssh_memory_util"));
	}
	public ConciseSshMemoryMonitorFirstDialog(){
		setTitle(fromBundle("Title_ssh_memory_util"));
	}
	private static String fromBundle(String key) {
		return NbBundle.getMessage(ConciseSshMemoryMonitorFirstDialog.class, key);
	}
	@Override
	protected String getSshCommand(NameValuePair pair) {
		String osType = (String) pair.getName();
		String command = "";
		if(fromBundle("ComboBox_linux").equals(osType))
			command = "free -k |grep Mem|awk '{print 100-($4+$6+$7)*100/$2}'";
		if(fromBundle("ComboBox_solaris").equals(osType))
			command = "/usr/sbin/swap -s|/usr/bin/awk '{print $9,$11}'|/usr/bin/awk -Fk '{print 100*$1/($2+$1)}'";
		return command;
	}
	@Override
	public WmiDevicesMonitorPane initDevicesMonitorPane(String ipAddress) {
		return DevicesMonitorPanelFactory.getInstance().createWmiMemoryMonitorPane(ipAddress);
	}
	@Override
	public void createNextDialog(DefaultTableModel model,WmiDevicesMonitorPane centerPanel, long alertTimes,
			int alertLevel, String ipAddress,NameValuePair pair) {
		String command = getSshCommand(pair);
		NameValuePair nvp = new NameValuePair((String) pair.getName()+"_memory",command);
		new ConciseSshMemoryMonitorSecondDialog(true,centerPanel,model,alertTimes,alertLevel,ipAddress,nvp).setVisible(true);		
	}
	@Override
	protected String getSshMonitorType(){
		return "memory";
	}
}
