/*
 * Runnable that adds one watch item as a row to a table model when it is run, through
 * WatchTableHelper.addRow.
 */
package com.fenbetix.app.mibbrowser.watch;

class AddRowTask implements Runnable
{
	final WatchTableModel tableModel;
	final WatchItem watchItem;

	AddRowTask(WatchTableModel model, WatchItem item)
	{
		tableModel = model;
		watchItem = item;
	}

	public void run()
	{
		WatchTableHelper.addRow(tableModel, watchItem);
	}
}
