/*
 * Cancels a device comparison by clearing the shared comparing flag and disposing the compare
 * dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceCompareCancelListener implements ActionListener {
	private CompareDialog _deviceCompare;

	public DeviceCompareCancelListener(CompareDialog deviceCompare) {
		this._deviceCompare = deviceCompare;
	}

	public void actionPerformed(ActionEvent ae) {
		DeviceComparison.setComparing(false);
		this._deviceCompare.getDeviceCompareDialog().dispose();
	}
}
