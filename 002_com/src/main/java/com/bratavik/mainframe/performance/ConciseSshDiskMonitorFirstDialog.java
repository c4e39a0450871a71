/*
 * Starts disk usage monitoring over SSH. It builds a df command for the chosen OS and turns df
 * output into one line per filesystem via analyseResult. It then opens
 * ConciseSshDiskMonitorSecondDialog with that command. Mount points whose df entry wrapped onto
 * two lines are recorded in _specialDisk2printNum, and the same map is handed to the second dialog
 * so it reads a different df column for them.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.util.NameValuePair;

import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseSshDiskMonitorFirstDialog extends
		ConciseSshMonitorFirstDialog {
	/**
	 * Maps a mount point to the awk field "$4". It is filled by analyseResult and shared by
	 * reference with the second dialog.
	 */
	private HashMap _specialDisk2printNum = new HashMap();
	public ConciseSshDiskMonitorFirstDialog(DefaultTableModel model){
		super(model);
		setTitle(fromBundle("Title_ssh_disk_util"));
	}
	public ConciseSshDiskMonitorFirstDialog(){
		setTitle(fromBundle("Title_ssh_disk_util"));
	}
	private static String fromBundle(String key) {
		return NbBundle.getMessage(ConciseSshDiskMonitorFirstDialog.class, key);
	}
	@Override
	protected String getSshCommand(NameValuePair pair) {
		String osType = (String) pair.getName();
		String command = "";
		// The OS name is compared with localized combo labels; a name matching neither yields an
		// empty command.
		if(fromBundle("ComboBox_linux").equals(osType))
			command = "df|grep -v \"Filesystem\"";
		if(fromBundle("ComboBox_solaris").equals(osType))
			command = "/usr/bin/df -k|/usr/bin/grep -v 'Filesystem'";
		return command;
	}

	@Override
	public WmiDevicesMonitorPane initDevicesMonitorPane(String ipAddress) {
		return DevicesMonitorPanelFactory.getInstance().createSshDiskMonitorPane(ipAddress);
	}
	@Override
	public void createNextDialog(DefaultTableModel model,WmiDevicesMonitorPane centerPanel, long alertTimes,
			int alertLevel, String ipAddress,NameValuePair pair) {
		String command = getSshCommand(pair);
		NameValuePair nvp = new NameValuePair((String) pair.getName()+"_disk",command);
		new ConciseSshDiskMonitorSecondDialog(true,centerPanel,model,alertTimes,alertLevel,ipAddress,nvp,_specialDisk2printNum).setVisible(true);		
	}
	@Override
	protected String getSshMonitorType(){
		return "disk";
	}
	@Override
	protected String analyseResult(String result){
		StringTokenizer st =new StringTokenizer(result,"\n");
		String toReturn = "";
		int arrayLength = 5;
		while(st.hasMoreTokens()){
			String token = st.nextToken();
			// Indented lines are continuations already joined to the line before them, so they are
			// skipped here.
			if(token.startsWith(" ")){
				continue;
			}
			token = token.trim();	
			// A device name too long for its column leaves a line with fewer than five parts, for
			// example just the device. Reading the next line throws if none is left, and a
			// non-indented next line is consumed without being reported.
			if(token.split(" ").length<arrayLength){
				// a wrapped df line continues on the next, indented line
				String next = (String)st.nextElement();
				if(next.startsWith(" ")){
					token = token+next;
					List canList = analyseTokenStr(token,arrayLength);
					String mountedOn = (String) canList.get(arrayLength);
					_specialDisk2printNum.put(mountedOn,"$4");
				}
			}
			List list = this.analyseTokenStr(token,arrayLength);
			// Builds lines such as "/dev/sda1 (mounted on: /home ). <label>: 42%", which the
			// second dialog parses back.
			toReturn+=list.get(0)+" (mounted on: "+list.get(arrayLength)+" ). "+fromBundle("current_value")+": "+list.get(4)+" \n";
		}
		return toReturn.trim();
	}
}
