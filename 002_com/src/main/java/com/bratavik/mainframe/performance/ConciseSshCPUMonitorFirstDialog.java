/*
 * First step of the SSH CPU-utilization wizard. It picks a shell command from the selected OS
 * label, wraps it in a name-value pair named "<os>_cpu", and opens the CPU second dialog with the
 * pane, timeout, retries and address.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.util.NameValuePair;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseSshCPUMonitorFirstDialog extends ConciseSshMonitorFirstDialog {

	public ConciseSshCPUMonitorFirstDialog(DefaultTableModel model) {
		super(model);
		this.setTitle(fromBundle("Title_ssh_cpu_util"));
	}

	public ConciseSshCPUMonitorFirstDialog() {
		super();
		this.setTitle(fromBundle("Title_ssh_cpu_util"));
	}

	private static String fromBundle(String key) {
		return NbBundle.getMessage(ConciseSshCPUMonitorFirstDialog.class, key);
	}

	/**
	 * The selected name is compared with localized bundle labels. An OS matching neither label
	 * yields an empty command.
	 */
	@Override
	protected String getSshCommand(NameValuePair selectedOs) {
		String osStr = ((String) selectedOs.getName());

		String command = "";

		if (fromBundle("ComboBox_linux").equals(osStr)) {
			// top runs two iterations, and tail keeps the last Cpu line. awk prints the sum of
			// fields 2, 4 and 6.
			command = "top -n 2 -p 0 | grep Cpu|tail -1 |awk '{print ($2+$4+$6)}'";
		}

		if (fromBundle("ComboBox_solaris").equals(osStr)) {
			// vmstat takes three one-second samples, and tail keeps the last one. awk prints the
			// sum of columns 21 and 20.
			command = "/usr/bin/vmstat 1 3|/usr/bin/tail -1 |/usr/bin/awk '{print ($21+$20)}'";
		}
		return command;
	}

	@Override
	public WmiDevicesMonitorPane initDevicesMonitorPane(String ipAddress) {
		return DevicesMonitorPanelFactory.getInstance().createWmiCPUMonitorPane(ipAddress);
	}

	/**
	 * The pair passed on has "<os label>_cpu" as its name and the command as its value. For
	 * example, label L becomes "L_cpu".
	 */
	@Override
	public void createNextDialog(DefaultTableModel model, WmiDevicesMonitorPane devicesMonitorPane, long timeout,
			int retries, String ipAddress, NameValuePair selectedOs) {
		String command = getSshCommand(selectedOs);
		String os = (String) selectedOs.getName();
		String osName = os + "_cpu";
		NameValuePair newPair = new NameValuePair(osName, command);

		ConciseSshCPUMonitorSecondDialog secondDialog = new ConciseSshCPUMonitorSecondDialog(true, devicesMonitorPane, model,
				timeout, retries, ipAddress, newPair);
		secondDialog.setVisible(true);
	}

	@Override
	protected String getSshMonitorType() {
		return "cpu";
	}
}
