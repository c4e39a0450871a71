/*
 * A plain time-series pane for the bandwidth panel; all of its behaviour is inherited.
 */
package com.fenbetix.app.mibbrowser.chart;

public class DefaultTimeSeriesChartPane extends PortTimeSeriesChartPane
{

	public DefaultTimeSeriesChartPane(String name, InterfaceMonitor collector)
	{
		super(name, collector);
	}

}
