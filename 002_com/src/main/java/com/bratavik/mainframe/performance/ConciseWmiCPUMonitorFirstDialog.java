/*
 * First step of the CPU utilization wizard. It builds the CPU device pane and names the script
 * that the base dialog runs against the host. It accepts the run only when the output is a number.
 * It then opens the CPU second dialog modally with the same model, pane, host id, timeout and
 * monitor name.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.ProcessResult;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseWmiCPUMonitorFirstDialog extends ConciseWMIMonitorFirstDialog {

	public ConciseWmiCPUMonitorFirstDialog(DefaultTableModel model) {
		super(model);
		this.setTitle(fromBundle("Title_wmi_cpu_util"));//$NON-NLS-1$
	}

	public ConciseWmiCPUMonitorFirstDialog() {
		this.setTitle(fromBundle("Title_wmi_cpu_util"));//$NON-NLS-1$
	}

	public WmiDevicesMonitorPane initDevicesMonitorPane(String hostPaneName) {
		return (WmiDevicesMonitorPane) DevicesMonitorPanelFactory.getInstance()
				.createWmiCPUMonitorPane(hostPaneName);
	}

	/**
	 * Passes only when the base check passes and the whole output parses as a double, e.g. "42.5".
	 * Any other text, such as an error message, is shown to the user as it is and the step fails.
	 */
	public boolean checkResult(ProcessResult result) {
		if(super.checkResult(result)) {
			try {
				Double.parseDouble(result.getResult());
				return true;
			}catch(Exception e) {
				JOptionPane.showMessageDialog(this, result.getResult());
				return false;
			}
		}
		
		return false;
	}
	
	@Override
	public String getScriptFilePath() {
		return ConciseMonitorUtil.CPU_FILE_PATH;
	}
	
	@Override
	public void createNextDialog(DefaultTableModel model, WmiDevicesMonitorPane pane,  long hostId, int timeout, String monitorName) {
		ConciseWmiMonitorSecondDialog dialog = new ConciseWmiCPUMonitorSecondDialog(true, pane, model, hostId, timeout, monitorName);
		dialog.setVisible(true);
	}
	
	private static String fromBundle(String key){
        return NbBundle.getMessage(ConciseWmiCPUMonitorFirstDialog.class, key);
    }
}
