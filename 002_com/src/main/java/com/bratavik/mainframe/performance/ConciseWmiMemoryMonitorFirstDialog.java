/*
 * First step of the memory utilization wizard. It builds the memory device pane and names the
 * script that the base dialog runs on the host. It accepts the output only when it is a number. It
 * then opens the memory second dialog modally with the same model, pane, host id, timeout and
 * monitor name.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.ProcessResult;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseWmiMemoryMonitorFirstDialog extends ConciseWMIMonitorFirstDialog {

	public ConciseWmiMemoryMonitorFirstDialog(DefaultTableModel model) {
		super(model);
		this.setTitle(fromBundle("Title_wmi_memory_util"));//$NON-NLS-1$
	}

	public ConciseWmiMemoryMonitorFirstDialog() {
		this.setTitle(fromBundle("Title_wmi_memory_util"));//$NON-NLS-1$
	}

	public WmiDevicesMonitorPane initDevicesMonitorPane(String hostPaneName) {
		return DevicesMonitorPanelFactory.getInstance()
				.createWmiMemoryMonitorPane(hostPaneName);
	}

	/**
	 * Passes only when the base check passes and the whole output parses as a double, e.g. "63.0".
	 * Any other output is shown to the user as raw text and the step fails.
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
		return ConciseMonitorUtil.MEMORY_FILE_PATH;
	}

	@Override
	public void createNextDialog(DefaultTableModel model,
			WmiDevicesMonitorPane pane, long hostId, int timeout,
			String monitorName) {
		ConciseWmiMonitorSecondDialog monitorDialog = null;
		monitorDialog = new ConciseWmiMemoryMonitorSecondDialog(true, pane, model, hostId, timeout, monitorName);
		monitorDialog.setVisible(true);

	}

	private static String fromBundle(String key) {
		return NbBundle.getMessage(ConciseWmiMemoryMonitorFirstDialog.class, key);
	}
}
