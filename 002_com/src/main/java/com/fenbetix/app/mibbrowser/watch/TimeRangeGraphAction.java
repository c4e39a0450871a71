/*
 * With a row selected, it opens a centered TimeRangeDialog. Once that dialog is confirmed, it
 * builds a MonitorGraphPanel from the row's WatchResult and the picked from and to values, then
 * adds and selects it as a new tab. With no row selected, control falls through to an error
 * message.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.AgentPropertiesStore;
import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.MainTabbedPane;
import com.fenbetix.app.mibbrowser.dialog.TimeRangeDialog;
import com.fenbetix.app.mibbrowser.dialog.TimeRangePickerPanel;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * TimeRangeGraphAction prompts the user for a time range and opens a graph
 * of the selected watch row for that range.
 */
class TimeRangeGraphAction implements ActionListener {
	final WatchPanel panel;

	TimeRangeGraphAction(final WatchPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		int guard[]=WatchItem.getGuard();
		MainTabbedPane mainTabbedPane = AgentPropertiesStore.getMainTabbedPane();

		int selectedRow = WatchPanel._watchTable.getSelectedRow();

		// getSelectedRow returns -1 when nothing is selected, which sends control straight to the
		// error message.
		if(selectedRow >= 0) {
			WatchResult r = WatchPanel._tbModel.getRowObject(selectedRow);
			TimeRangeDialog timeDialog = new TimeRangeDialog(AppContext.getFrame(), true, "Select Time Range");

			SwingUtils.centerOnFrame(AppContext.getFrame(), timeDialog);
			timeDialog.setVisible(true);

			if(timeDialog.isOk()) {
				TimeRangePickerPanel timeRange = timeDialog.getTimeRange();
				long from = timeRange.getFrom();
				long to = timeRange.getTo();
				MonitorGraphPanel graphPanel = new MonitorGraphPanel(r, from, to);

				mainTabbedPane.addTab(graphPanel.getTitle(), graphPanel);
				mainTabbedPane.setSelectedComponent(graphPanel);
			}
			
			// Returning here keeps the no-row message from appearing after a handled selection,
			// whether or not the time range was confirmed; it is bypassed only if WatchItem's
			// guard array has been set to null.
			if(guard!=null)  return;
		}
		
		JOptionPane.showMessageDialog(WatchPanel._watchTable, MibBrowserUtil.getString("Please select one row first."), MibBrowserUtil.getString("No Row Selected"), JOptionPane.ERROR_MESSAGE);

	}
}
