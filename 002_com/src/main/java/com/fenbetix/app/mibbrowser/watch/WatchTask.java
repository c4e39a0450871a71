/*
 * Timer job that, on each run, optionally starts a thread writing a CSV file and then refreshes
 * the watch view right away. It also builds unique CSV file paths from a timestamp and a running
 * counter.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

public class WatchTask extends TimerTask {

	WatchPanel _view;
	String _watchResultSaveDirectoryPath=null;
	int _count=0;

	public WatchTask(WatchPanel view){
		_view=view;
	}
	public String getWatchResultSavePath(){
		return _watchResultSaveDirectoryPath;
	}

	public void setWatchResultSaveDirectoryPath(String filePath) {
	  this._watchResultSaveDirectoryPath = filePath;
	}

	public void run(){
		if(_watchResultSaveDirectoryPath!=null)new Thread(new CsvWriteTask(this)).start();
		 new RefreshListener(_view).refreshNow();
	}
	
	public final SimpleDateFormat _dateFormat = new SimpleDateFormat("yy.MM.dd.HH.mm.ss");
	
	/**
	 * For example, dir "out" gives "out/watch_<yy.MM.dd.HH.mm.ss>_0.csv", and the next call uses
	 * _1. The counter keeps names distinct within the same second.
	 */
	final String createCsvFilePath(String dir) {
		StringBuffer filePath = new StringBuffer();
		filePath.append(dir).append(File.separator).append("watch_").
		append(_dateFormat.format(new Date())).append("_").append(_count++).append(".csv");
		return filePath.toString();
	}
}
