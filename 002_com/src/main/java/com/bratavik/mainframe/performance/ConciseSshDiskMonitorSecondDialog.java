/*
 * Second step of disk monitoring. Check reads the line chosen in the disk pane, which uses the
 * format written by ConciseSshDiskMonitorFirstDialog.analyseResult, and extracts the device and
 * mount point. It then builds a df pipeline that prints the usage percentage of that mount without
 * the percent sign. The field printed is $5 unless the shared map marks the mount as wrapped.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.util.NameValuePair;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseSshDiskMonitorSecondDialog
		extends ConciseSshMonitorSecondDialog {
	private SshDiskMonitorPane _diskMonitorPane;

	private String _monitor;

	private HashMap _specialDisk2printNum = new HashMap();

	private String _mountOn;
	private String _fileSystem;
	
	public ConciseSshDiskMonitorSecondDialog(boolean modal,
			DevicesMonitorPane centerPanel, DefaultTableModel model,
			long alertTimes, int alertLevel, String ipAddress, NameValuePair pair,HashMap specialDisk2print) {
		super(modal, fromBundle("Title_ssh_cpu_process_util"), centerPanel, model, alertTimes,
				alertLevel, ipAddress, pair);
		_diskMonitorPane = (SshDiskMonitorPane) centerPanel;
		_monitor = (String) pair.getName();
		// Keeps the first dialog's map object itself, so entries added there are seen here.
		_specialDisk2printNum = specialDisk2print;
	}

	private static String fromBundle(String key) {
		return NbBundle.getMessage(
				ConciseSshDiskMonitorSecondDialog.class, key);
	}

	private static String shellQuote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}

	@Override
	protected String getQueryResultString() {
		return fromBundle("disk_utilization_result");
	}

	@Override
	protected boolean check() {
		// get
		String fileSystem = _diskMonitorPane.getFileSystem();
		if (fileSystem == null) {
			JOptionPane.showMessageDialog(null, fromBundle("MSG_choose_disk_error"));
			return false;
		}
		
		// For "/dev/sda1 (mounted on: /home ). ..." this gives "/dev/sda1", and the next steps
		// give "/home". A line without a space makes substring throw.
		_fileSystem = fileSystem.substring(0, fileSystem.indexOf(" ")).trim();
		
		int mountOnStart = -1;
		
		mountOnStart = fileSystem.indexOf("(mounted on:")+"(mounted on:".length();

		_mountOn = fileSystem.substring(mountOnStart, (fileSystem.indexOf(")",mountOnStart))).trim();

		String sshCommand = "";
		String tempSshCommand = "";
		// analyse
		Matcher monitorType = Pattern.compile("Linux").matcher(_monitor);

		// Example: the df line "/dev/sda1 100 42 58 42% /home" gives field $5 "42%", and the last
		// awk leaves 42.
		String number = "$5";
		if(_specialDisk2printNum.containsKey(_mountOn)){
			number = (String) _specialDisk2printNum.get(_mountOn);
		}
		// Names that lack the text Linux use the /usr/bin df -k variant.
		if (monitorType.find()) {
			sshCommand = "df "+shellQuote(_mountOn)+"|" +"grep -v 'Filesystem'|" +
				"grep '%'|awk '{print "+number+"}'|" +
				"awk -F% '{print $1}'";
		} else {
			sshCommand = "/usr/bin/df -k "+shellQuote(_mountOn)+"|" +
					"/usr/bin/grep -v 'Filesystem'|" +
					"/usr/bin/grep '%'|" +
					"/usr/bin/awk '{print "+number+"}'|" +
					"/usr/bin/awk -F% '{print $1}'";
		}
		this.setSshCommand(sshCommand);
		return super.check();
	}

	@Override
	protected int getMonitorType() {
		return DISK_TYPE;
	}

}
