package com.fenbetix.app.mibbrowser.chart;

/**
 * Time-series pane with no behaviour beyond the base class.
 */
public class CountTimeSeriesChartPane extends TimeSeriesChartPane2 {

	public CountTimeSeriesChartPane(String name, InterfaceMonitor collector) {
		super(name, collector);
	}
}
