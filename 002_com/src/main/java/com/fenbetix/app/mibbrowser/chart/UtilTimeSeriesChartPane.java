/*
 * A utilization time-series pane shared by the input and output util panels; all of its behaviour
 * is inherited.
 */
package com.fenbetix.app.mibbrowser.chart;

public class UtilTimeSeriesChartPane extends PortTimeSeriesChartPane
{

	public UtilTimeSeriesChartPane(String name, InterfaceMonitor collector)
	{
		super(name,collector);
	}

}
