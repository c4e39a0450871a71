package com.fenbetix.app.mibbrowser;

import com.belvario.SwingUtils;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * The Tools menu's "Compare Devices": one comparison at a time.
 */
class CompareDevicesAction implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		if (DeviceComparison.isComparing()) {
			JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString(
					"Operation cannot be performed at this moment, ( comparing device: " + DeviceComparison.getCompareOperation() + " )."),
					MibBrowserUtil.getString("Error"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		DeviceComparison.setComparing(true);
		CompareDialog dialog = new CompareDialog();
		SwingUtils.centerOnFrame(AppContext.getFrame(), dialog.getDeviceCompareDialog());
		dialog.getDeviceCompareDialog().setVisible(true);
	}
}
