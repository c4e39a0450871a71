/*
 * Carries the outcome of one test run for a host: the host name, a raw result map and an error
 * text, all set by the caller, with the map stored by reference.
 */
package com.bratavik.common.performance;

import java.io.Serializable;
import java.util.Map;

public class MonitorTestRun implements Serializable
{

	private String	_name;

	private Map		_resultMap;

	private String	_errorText;

	public MonitorTestRun()
	{
	}

	public MonitorTestRun(String hostName, Map resultMap)
	{
		_name= hostName;
		_resultMap= resultMap;
	}

	public void setHostName(String hostName)
	{
		_name= hostName;
	}

	public String getHostName()
	{
		return _name;
	}

	public void setResultMap(Map map)
	{
		_resultMap= map;
	}

	public Map getResultMap()
	{
		return _resultMap;
	}

	public void setErrorText(String text)
	{
		_errorText= text;
	}

	public String getErrorText()
	{
		return _errorText;
	}
}
