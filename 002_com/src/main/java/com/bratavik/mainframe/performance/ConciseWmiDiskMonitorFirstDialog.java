/*
 * First step of the disk utilization wizard. The base dialog runs the driver enumeration script on
 * the host, and this class accepts the output only if it contains the "|" separator; otherwise it
 * shows the output to the user. On success it opens the disk second dialog modally. That second
 * dialog queries with a different script from the enumeration one.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.ProcessResult;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseWmiDiskMonitorFirstDialog extends ConciseWMIMonitorFirstDialog {

	/**
	 * The separator's presence is what tells a listing apart from a plain message in the
	 * enumeration output.
	 */
	private static final String SEPARATOR_TOKEN = "|"; //$NON-NLS-1$
	public ConciseWmiDiskMonitorFirstDialog(DefaultTableModel model) {
		super(model);
		this.setTitle(fromBundle("Title_wmi_disk_util"));//$NON-NLS-1$
	}
	
	public ConciseWmiDiskMonitorFirstDialog() {
		this.setTitle(fromBundle("Title_wmi_disk_util"));//$NON-NLS-1$
	}

	public WmiDevicesMonitorPane initDevicesMonitorPane(String hostPaneName) {
		return DevicesMonitorPanelFactory.getInstance()
				.createWmiDiskMonitorPane(hostPaneName);
	}

	/**
	 * An output with no separator at all, even if non-empty, is shown to the user and rejected.
	 */
	@Override
	public boolean checkResult(ProcessResult result) {
		if (super.checkResult(result)) {
			if (result.getResult().indexOf(SEPARATOR_TOKEN) < 0) {
				JOptionPane.showMessageDialog(this, result.getResult());
				return false;
			}

			return true;
		}
		
		return false;
	}
	
	@Override
	public String getScriptFilePath() {
		return ConciseMonitorUtil.ENUM_DRIVERS_FILE_PATH;
	}
	
	@Override
	public void createNextDialog(DefaultTableModel model,
			WmiDevicesMonitorPane pane, long hostId, int timeout,
			String monitorName) {
		ConciseWmiMonitorSecondDialog dialog = null;
		dialog = new ConciseWmiDiskMonitorSecondDialog(true, pane, model, hostId, timeout, monitorName);

		dialog.setVisible(true);
	}
	
	private static String fromBundle(String key) {
		return NbBundle.getMessage(ConciseWmiDiskMonitorFirstDialog.class, key);
	}

}
