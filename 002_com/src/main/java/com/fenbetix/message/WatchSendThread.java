/*
 * Builds a table model from every stored watch item on its own thread and sends it through
 * WatchMonitor; when the flag is set, it also checks alarms, saves results and keeps the model as
 * the previous one.
 */
package com.fenbetix.message;

import com.fenbetix.app.mibbrowser.watch.WatchItem;
import com.fenbetix.app.mibbrowser.watch.WatchItemStore;
import com.fenbetix.app.mibbrowser.watch.WatchTableHelper;
import com.fenbetix.app.mibbrowser.watch.WatchTableModel;

import java.util.ArrayList;

 class WatchSendThread extends Thread {
	 final boolean saveAndThreshold;

	WatchSendThread(boolean saveAndThreshold) {
		this.saveAndThreshold = saveAndThreshold;
	}

	public void run() {
		ArrayList items = WatchItemStore.doGetWatchItems();
		int count = items.size();
		// With no watch items, nothing is sent and no state changes.
		if (count == 0)
			return;
		WatchItem[] watchItems = (WatchItem[]) items
				.toArray(new WatchItem[count]);
		WatchTableModel model = WatchTableHelper
				.getNewSnmpTableModel(watchItems);
		WatchMonitor.send(model);
		if (this.saveAndThreshold) {
			WatchMonitor.checkAlarms(model);
			WatchMonitor.saveResults(model);
			// Assigned only after alarms are checked and results saved.
			WatchMonitor._previousModel = model;
		}
	}
}
