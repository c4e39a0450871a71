/*
 * Holds one monitor's summarized results for display. It carries names for the monitor, host,
 * metric, group and probe, min, max and average figures, a list of raw values, and an alarm share
 * with its percent text. setAlarmsPertentage keeps the numeric share and its text in step.
 * compareTo orders snapshots by monitor name.
 */
package com.bratavik.common.performance;

import com.bratavik.server.msp.Command;

import java.util.ArrayList;

public class MonitorSnapshot extends ProtocolQueryResult implements Comparable
{
	private int					_scheduleId;

	private String				_monitorName;

	private String				_hostName;

	private String				_localeMetricsName;

	private double				_alarmsPertentage;

	private double				_max;

	private double				_min;

	private double				_avg;

	private String				_alarmsPertentageText;

	private String				_groupName;

	private long				_groupId;

	private String				_probeName;

	private ArrayList<Double>	_values;

	public MonitorSnapshot()
	{
		_values= new ArrayList<>();
	}

	public String toString()
	{
		return _monitorName;
	}

	public ArrayList<Double> getValues()
	{
		return _values;
	}

	public void addValue(double value)
	{
		_values.add(Double.valueOf(value));
	}

	public double getMin()
	{
		return _min;
	}

	public double getMax()
	{
		return _max;
	}

	public double getAvg()
	{
		return _avg;
	}

	/**
	 * Min, max and average are stored as given. They are not computed from the values list.
	 */
	public void setValues(double min, double max, double avg)
	{
		_min= min;
		_max= max;
		_avg= avg;
	}

	public void removeAllValues()
	{
		_values.clear();
	}

	/**
	 * Stores the caller's list by reference, so later changes to either side show in both.
	 */
	public void setValues(ArrayList<Double> values)
	{
		_values= values;
	}

	public void setGroupId(long groupId)
	{
		_groupId= groupId;
	}

	public long getGroupId()
	{
		return _groupId;
	}

	public void setGroupName(String name)
	{
		_groupName= name;
	}

	public String getGroupName()
	{
		return _groupName;
	}

	/**
	 * The argument is a fraction. For example, 0.125 becomes getGraceValue("12.5", 2) followed by
	 * "%". Zero takes the fixed text "0.00%" instead of going through getGraceValue.
	 */
	public void setAlarmsPertentage(double pertentage)
	{
		Command inlineflag[]= Timebucket.getCommandCache();
		_alarmsPertentage= pertentage;
		if(pertentage == 0.0D)
		{
			_alarmsPertentageText= "0.00%";
			if(inlineflag != null)
				return;
		}
		_alarmsPertentageText= (new StringBuilder()).append(getGraceValue(String.valueOf(pertentage * 100D), 2)).append("%").toString();
	}

	public double getAlarmsPertentage()
	{
		return _alarmsPertentage;
	}

	public String getAlarmsPertentageText()
	{
		return _alarmsPertentageText;
	}

	public void setScheduleId(int scheduleId)
	{
		_scheduleId= scheduleId;
	}

	public int getScheduleId()
	{
		return _scheduleId;
	}

	public void setMonitorName(String monitorName)
	{
		_monitorName= monitorName;
	}

	public String getMonitorName()
	{
		return _monitorName;
	}

	public void setHostName(String hostName)
	{
		_hostName= hostName;
	}

	public String getHostName()
	{
		return _hostName;
	}

	public void setLocaleMetricsName(String metricsName)
	{
		_localeMetricsName= metricsName;
	}

	public String getLocaleMetricsName()
	{
		return _localeMetricsName;
	}

	public String getProbeName()
	{
		return _probeName;
	}

	public void setProbeName(String name)
	{
		_probeName= name;
	}

	/**
	 * A null monitor name on this snapshot throws NullPointerException, and a non-MonitorSnapshot
	 * argument throws ClassCastException.
	 */
	public int compareTo(Object obj)
	{
		return getMonitorName().compareTo(((MonitorSnapshot) obj).getMonitorName());
	}
}
