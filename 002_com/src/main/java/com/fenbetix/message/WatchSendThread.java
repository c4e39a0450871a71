package com.fenbetix.message;

import com.fenbetix.app.mibbrowser.watch.WatchItem;
import com.fenbetix.app.mibbrowser.watch.WatchItemStore;
import com.fenbetix.app.mibbrowser.watch.WatchTableHelper;
import com.fenbetix.app.mibbrowser.watch.WatchTableModel;

import java.util.ArrayList;

 class WatchSendThread extends Thread {
	 final boolean saveAndThreshold;

	WatchSendThread(boolean paramBoolean) {
		this.saveAndThreshold = paramBoolean;
	}

	public void run() {
		ArrayList localArrayList = WatchItemStore.doGetWatchItems();
		int i = localArrayList.size();
		if (i == 0)
			return;
		WatchItem[] arrayOfWatchItem = (WatchItem[]) localArrayList
				.toArray(new WatchItem[i]);
		WatchTableModel localWatchTableModel = WatchTableHelper
				.getNewSnmpTableModel(arrayOfWatchItem);
		WatchMonitor.send(localWatchTableModel);
		if (this.saveAndThreshold) {
			WatchMonitor.checkAlarms(localWatchTableModel);
			WatchMonitor.saveResults(localWatchTableModel);
		}
		WatchMonitor._previousModel = localWatchTableModel;
	}
}
