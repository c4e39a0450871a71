/*
 * Charts the output error percentage per port from getOutputErrorPercent. It pairs this with an
 * OutputErrorTimeSeriesChartPane, which stops plotting once the monitor reports -1.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.util.Map;

public class OutputErrorChartPanel extends PortChartPanel 
{
	private InterfaceMonitor _collector;
	
	public OutputErrorChartPanel(Map snapshot, InterfaceMonitor source) 
	{
		super(snapshot,source);
		_collector = source;
	}
	
	public OutputErrorChartPanel(InterfaceMonitor source) 
	{
		super(source);
		_collector = source;
	}
	
	@Override
	public PortTimeSeriesChartPane getPortCurvePane(InterfaceMonitor collector)
	{
		// Runs inside the superclass constructor before _collector is set, so it relies on the
		// collector argument.
		return new OutputErrorTimeSeriesChartPane(getTitle(),collector);
	}
	
	@Override
	protected double getPercentValue(Integer ifIndex)
	{
		return _collector.getOutputErrorPercent(ifIndex);
	}
	
	@Override
	public String getTitle() 
	{
		return MibBrowserUtil.getString("OutputErrorPercentChartPaneTitle", "Output Error %");
	}
}
