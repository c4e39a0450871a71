package com.fenbetix.app.mibbrowser.watch;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Shows a watch table model in the panel: a null model means all watches are polled again first.
 * The first time it builds the table; afterwards it swaps the model and keeps the selected row.
 */
class WatchTableRefresher extends Thread
{
	final WatchPanel panel;
	final WatchTableModel model;

	WatchTableRefresher(WatchPanel panel, WatchTableModel model)
	{
		super("Watch Refresher");
		this.panel = panel;
		this.model = model;
	}

	public void run()
	{
		WatchTableModel m = model != null ? model : WatchTableHelper.getNewSnmpTableModel(WatchPanel.getWatchItems());
		m.setShowValuesCode(WatchPanel._showValuesCode);
		m.generatePartialWatchItemList();
		SwingUtilities.invokeLater(new ShowTask(this, m));
	}

	static class ShowTask implements Runnable
	{
		final WatchTableRefresher owner;
		final WatchTableModel model;

		ShowTask(WatchTableRefresher owner, WatchTableModel model)
		{
			this.owner = owner;
			this.model = model;
		}

		public void run()
		{
			WatchPanel panel = owner.panel;
			WatchResult selected = null;
			if (WatchPanel._watchTable != null && WatchPanel._tbModel != null && WatchPanel._watchTable.getSelectedRow() >= 0
					&& WatchPanel._watchTable.getSelectedRow() < WatchPanel._tbModel.getRowCount())
				selected = WatchPanel._tbModel.getRowObject(WatchPanel._watchTable.getSelectedRow());
			WatchPanel._tbModel = model;
			if (WatchPanel._watchTable == null)
			{
				panel.createTable(model);
				panel._scrollPanel = new JScrollPane(WatchPanel._watchTable);
				panel.add(panel._scrollPanel, BorderLayout.CENTER);
				panel.validate();
			}
			else
			{
				new RestoreSelectionTask(owner, selected).run();
			}
			panel._isReady = true;
			synchronized (panel)
			{
				panel.notifyAll();
			}
		}
	}
}
