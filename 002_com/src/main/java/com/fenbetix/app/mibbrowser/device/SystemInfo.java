/*
 * Serializable bundle of host figures: uptime, date, user count, current process count and maximum
 * process count. All of them are kept as strings exactly as supplied, without parsing or range
 * checks. Each field stays null until its setter is called, so readers must handle missing values.
 */
package com.fenbetix.app.mibbrowser.device;

import java.io.Serializable;

public class SystemInfo implements Serializable
{
	private String _uptime;
	private String _date;
	private String _userNum;
	private String _currentProcesses;
	private String _maxProcesses;
	
	public String getUptime()
	{
		return _uptime;
	}
	
	public void setUptime(String uptime)
	{
		this._uptime = uptime;
	}
	
	public String getDate()
	{
		return _date;
	}
	
	public void setDate(String date)
	{
		this._date = date;
	}
	
	public String getUserNum()
	{
		return _userNum;
	}
	
	public void setUserNum(String userNum)
	{
		this._userNum = userNum;
	}	
	
	public String getCurrentProcesses()
	{
		return _currentProcesses;
	}
	
	public void setCurrentProcesses(String currentProcesses)
	{
		this._currentProcesses = currentProcesses;
	}
	
	public String getMaxProcesses()
	{
		return _maxProcesses;
	}
	
	public void setMaxProcesses(String maxProcesses)
	{
		this._maxProcesses = maxProcesses;
	}
}
