/*
 * Second step of per-process memory monitoring, built like the CPU version. Check takes the
 * process chosen in the pane and derives its name and user. It then builds a pipeline that stores
 * the process ID in PPIIDD and prints a memory percentage for it. Linux monitors sample top twice;
 * others use /usr/bin ps and prstat, printing field 5 with the percent sign removed.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.util.NameValuePair;

import java.awt.Dimension;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseSshMemoryOfProcessMonitorSecondDialog
		extends ConciseSshMonitorSecondDialog {
	private SshCpuOfProcessMonitorPane _processMonitorPane;

	private String _monitor;

	public ConciseSshMemoryOfProcessMonitorSecondDialog(boolean modal,
			DevicesMonitorPane centerPanel, DefaultTableModel model,
			long alertTimes, int alertLevel, String ipAddress, NameValuePair pair) {
		super(modal, fromBundle("Title_ssh_memory_process_util"), centerPanel, model, alertTimes,
				alertLevel, ipAddress, pair);
		_processMonitorPane = (SshCpuOfProcessMonitorPane) centerPanel;
		_monitor = (String) pair.getName();
		this.setSize(new Dimension(700, 550));
	}

	private static String fromBundle(String key) {
		return NbBundle.getMessage(
				ConciseSshMemoryOfProcessMonitorSecondDialog.class, key);
	}

	/**
	 * Single-quotes a value for the remote shell, turning each quote inside it into '\'' so that
	 * names like o'k stay one argument.
	 */
	private static String shellQuote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}

	@Override
	protected String getQueryResultString() {
		return fromBundle("memory_utilization_result");
	}

	@Override
	protected boolean check() {
		// get
		String processName = _processMonitorPane.getProcessName();
		if (processName == null) {
			JOptionPane.showMessageDialog(null, fromBundle("MSG_choose_error"));
			return false;
		}
		
		// Expects "name (User:user;...". For "db (User:ora;PID:7)", user is "ora" and name is
		// "db"; a missing "(User:" makes substring throw.
		int userStart = processName.indexOf("(User:");
		int userEnd = processName.indexOf(";");
		int pidStart = processName.indexOf("PID:", userEnd);
		String user = processName.substring(userStart+"(User:".length(),userEnd).trim();
		String name = processName.substring(0, userStart-1).trim();
		if(name.startsWith("-")){
			name = "\\"+name;
		}
		String sshCommand = "";
		String tempSshCommand = "";
		// analyse
		Matcher monitorType = Pattern.compile("Linux").matcher(_monitor);

		if (monitorType.find()) {
			// ps aux prints the PID in column 2. grep -v grep drops the grep commands themselves,
			// and head -1 keeps the first match.
			tempSshCommand = "PPIIDD=`ps aux|grep "+shellQuote(name)+"|" +
            "grep "+shellQuote(user)+"|" +
            "grep -v grep|" +
            "awk '{print $2}'|head -1`;";
			// Two top iterations are taken; the value read is column 10 (%MEM) of the last process line.
			sshCommand = tempSshCommand +
			"top -n 2 -p $PPIIDD|" +
		    "grep $PPIIDD|" +
		    "tail -1|" +
		    "awk '{print $10}'";
		} else {
			tempSshCommand = "PPIIDD=`/usr/bin/ps -ef|/usr/bin/grep "+shellQuote(name)+"|" +
            "/usr/bin/grep "+shellQuote(user)+"|" +
            "/usr/bin/awk '{print $2}'|" +
            "/usr/bin/head -1`;";
			sshCommand = tempSshCommand +
			"/usr/bin/prstat -a -n 1 -p $PPIIDD 3 1|" +
			"/usr/bin/grep -v '/'|" +
			"/usr/bin/grep '%'|" +
			"/usr/bin/awk '{print $5}'|" +
			"/usr/bin/awk -F% '{print $1}'";
		}
		// The command is set before the base check runs, and that check's result is returned
		// unchanged.
		this.setSshCommand(sshCommand);
		return super.check();
	}

	@Override
	protected int getMonitorType() {
		return MEMORY_OF_PROCESS_TYPE;
	}

}
