package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 *
 * Action listener called when user clicks on modify menu in the context menu.
 * Opens the watch item dialog.
 *
 */
class ModifyWatchAction implements ActionListener {
	/**
	 * Needs a selected row; otherwise an error is shown and no dialog opens.
	 */
	public void actionPerformed(ActionEvent e) {
		if (WatchPanel.getWatchTable().getSelectedRow() < 0) {
			JOptionPane.showMessageDialog(WatchPanel.getWatchTable(),
					MibBrowserUtil.getString("Please select one row first."), 
					MibBrowserUtil.getString("No Row Selected"), JOptionPane.ERROR_MESSAGE);

			return;
		}

		// The dialog is modal, so this call blocks until it closes.
		WatchItemDialog dialog = new WatchItemDialog(AppContext.getFrame(), true);

		SwingUtils.centerOnFrame(AppContext.getFrame(), dialog);
		dialog.setVisible(true);
	}
}
