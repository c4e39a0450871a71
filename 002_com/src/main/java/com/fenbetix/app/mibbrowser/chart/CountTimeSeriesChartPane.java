/*
 * A time-series pane that adds nothing to the base pane's per-port percentage curves.
 */
package com.fenbetix.app.mibbrowser.chart;

public class CountTimeSeriesChartPane extends PortTimeSeriesChartPane {

	public CountTimeSeriesChartPane(String name, InterfaceMonitor collector) {
		super(name, collector);
	}
}
