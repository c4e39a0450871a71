/*
 * Runnable that, when run, builds a CSV file path from the watch task's save directory and writes
 * the panel's current watch result data to that file.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.CsvUtil;

class CsvWriteTask implements Runnable
{
	final WatchTask watchTask;
	CsvWriteTask(WatchTask task)
	{
		watchTask = task;
	}
	@Override
	public void run()
	{
		String filePath = watchTask.createCsvFilePath(watchTask._watchResultSaveDirectoryPath);
		CsvUtil.writeCSV(filePath, watchTask._view.getWatchResultCSVData());
	}
}
