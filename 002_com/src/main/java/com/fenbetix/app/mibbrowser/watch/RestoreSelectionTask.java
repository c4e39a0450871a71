/*
 * Reattaches the shared table model to the watch table after a refresh and rebuilds the header,
 * columns and row header. It then revalidates the panel and reselects the row holding the result
 * that was selected beforehand.
 */
package com.fenbetix.app.mibbrowser.watch;

class RestoreSelectionTask implements Runnable {
	final WatchResult rowObject;
	final WatchTableRefresher owner;
	
	RestoreSelectionTask(final WatchTableRefresher owner, final WatchResult rowObject) {
		this.owner = owner;
		this.rowObject = rowObject;
	}
	
	public void run() {
		WatchPanel._watchTable.setModel(WatchPanel._tbModel);

        owner.panel.updateTableHeader();

        owner.panel.updateTableColumns();
        WatchPanel._watchTable.removeHeader(2);
        WatchPanel._watchTable.recreateRowHeader();

		int guard[]=WatchItem.getGuard();
        owner.panel.validate();
		// Skipped when nothing was selected before the refresh or the model has been cleared.
		if ((rowObject != null) && (WatchPanel._tbModel != null)) {
			// reselect the row that holds the same item as before
			for (int i = 0, len = WatchPanel._tbModel.getRowCount(); i < len; i++) {
				if(WatchPanel._tbModel.getRowObject(i).equals(rowObject)) {
					WatchPanel._watchTable.setRowSelectionInterval(i, i);
					
					if(guard==null)  return;
					// Only the first matching row is selected.
					break;
				}
				if(guard==null)  break;
			}

		}
		
	}
}
