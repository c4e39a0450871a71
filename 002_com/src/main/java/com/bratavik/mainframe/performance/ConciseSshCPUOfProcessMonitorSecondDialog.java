/*
 * Second step of per-process CPU monitoring. On check it reads the process chosen in the shared
 * pane and pulls out its name and user. It then builds a shell pipeline that first finds the
 * process ID and then samples its CPU figure. There is one variant for Linux and one using
 * /usr/bin tools for every other name. The pipeline is stored with setSshCommand before the base
 * check runs.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.util.NameValuePair;

import java.awt.Dimension;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseSshCPUOfProcessMonitorSecondDialog
		extends ConciseSshMonitorSecondDialog {
	private SshCpuOfProcessMonitorPane _processMonitorPane;

	private String _monitor;

	public ConciseSshCPUOfProcessMonitorSecondDialog(boolean modal,
			DevicesMonitorPane centerPanel, DefaultTableModel model,
			long alertTimes, int alertLevel, String ipAddress, NameValuePair pair) {
		super(modal, fromBundle("Title_ssh_cpu_process_util"), centerPanel, model, alertTimes,
				alertLevel, ipAddress, pair);
		_processMonitorPane = (SshCpuOfProcessMonitorPane) centerPanel;
		_monitor = (String) pair.getName();
		this.setSize(new Dimension(700, 550));
	}

	private static String fromBundle(String key) {
		return NbBundle.getMessage(
				ConciseSshCPUOfProcessMonitorSecondDialog.class, key);
	}

	/**
	 * Wraps a value in single quotes for the remote shell, turning each embedded quote into '\'';
	 * for example, o'k becomes 'o'\''k'.
	 */
	private static String shellQuote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}

	@Override
	protected String getQueryResultString() {
		return fromBundle("cpu_utilization_result");
	}

	@Override
	protected boolean check() {
		// get
		String processName = _processMonitorPane.getProcessName();
		if (processName == null) {
			JOptionPane.showMessageDialog(null, fromBundle("MSG_choose_error"));
			return false;
		}
		
		// The entry is parsed as "name (User:user;...PID:...". For "java (User:app;PID:42)", user
		// is "app" and name is "java", which is cut one character before "(User:". Without
		// "(User:" the substring call throws.
		int userStart = processName.indexOf("(User:");
		int userEnd = processName.indexOf(";");
		int pidStart = processName.indexOf("PID:", userEnd);
		String user = processName.substring(userStart+"(User:".length(),userEnd).trim();
		String name = processName.substring(0, userStart-1).trim();
		// A backslash is prepended so that grep does not read a leading dash as an option.
		if(name.startsWith("-")){
			name = "\\"+name;
		}
		String sshCommand = "";
		String tempSshCommand = "";
		// analyse
		Matcher monitorType = Pattern.compile("Linux").matcher(_monitor);

		// Any monitor name that lacks the text Linux takes the second branch, which uses ps -ef
		// and prstat.
		if (monitorType.find()) {
			tempSshCommand = "PPIIDD=`ps aux|grep "+shellQuote(name)+"|" +
            "grep "+shellQuote(user)+"|" +
            "grep -v grep|" +
            "awk '{print $2}'|head -1`;";
			// Two top iterations are taken; the value read is column 9 of the last process line.
			sshCommand = tempSshCommand +
			"top -n 2 -p $PPIIDD|" +
		    "grep $PPIIDD|" +
		    "tail -1|" +
		    "awk '{print $9}'";
		} else {
			// ps -ef also prints the PID in column 2. prstat samples once after 3 seconds, and
			// field 7 of its line containing '%' is printed without the percent sign.
			tempSshCommand = "PPIIDD=`/usr/bin/ps -ef|/usr/bin/grep "+shellQuote(name)+"|" +
            "/usr/bin/grep "+shellQuote(user)+"|" +
            "/usr/bin/awk '{print $2}'|" +
            "/usr/bin/head -1`;";
			sshCommand = tempSshCommand +
			"/usr/bin/prstat -a -n 1 -p $PPIIDD 3 1|" +
			"/usr/bin/grep -v '/'|" +
			"/usr/bin/grep '%'|" +
			"/usr/bin/awk '{print $7}'|" +
			"/usr/bin/awk -F% '{print $1}'";
		}
		this.setSshCommand(sshCommand);
		return super.check();
	}

	@Override
	protected int getMonitorType() {
		return CPU_OF_PROCESS_TYPE;
	}

}
