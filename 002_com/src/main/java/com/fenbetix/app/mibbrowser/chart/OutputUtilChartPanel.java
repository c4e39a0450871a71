/*
 * Charts output utilization per port from getOutputUtilizationPercent, with its curves in a
 * UtilTimeSeriesChartPane.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.util.Map;

public class OutputUtilChartPanel extends PortChartPanel
{	
	private InterfaceMonitor _collector;
	
	public OutputUtilChartPanel(Map snapshot, InterfaceMonitor source) 
	{
		super(snapshot, source);
		_collector = source;
	}
	
	public OutputUtilChartPanel(InterfaceMonitor source) 
	{
		super(source);
		_collector = source;
	}

	
	@Override
	public PortTimeSeriesChartPane getPortCurvePane(InterfaceMonitor collector)
	{
		// Called during the superclass constructor while _collector is still null, so the
		// collector comes from the parameter.
		return new UtilTimeSeriesChartPane(getTitle(),collector);
	}

	@Override
	protected double getPercentValue(Integer ifIndex)
	{
		return _collector.getOutputUtilizationPercent(ifIndex);
	}

	protected double extractOutputUtilization(PortStatistics record) 
	{
		return (record.getOutputUtilizationPercent());
	}

	@Override
	public String getTitle() 
	{
		return MibBrowserUtil.getString("OutputUtilTimeSeriesChartPaneTitle", "Output Util");
	}
}
