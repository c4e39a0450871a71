/*
 * Charts per-port bandwidth utilization. Percentages come from the monitor's getBandwidthPercent
 * and feed the inherited pie charts and curves, which are drawn in a DefaultTimeSeriesChartPane.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.util.Map;

public class BandwidthChartPanel extends PortChartPanel {
	private InterfaceMonitor _collector;

	public BandwidthChartPanel(Map snapshot, InterfaceMonitor source) {
		super(snapshot, source);
		_collector = source;
	}

	public BandwidthChartPanel(InterfaceMonitor source) {
		super(source);
		_collector = source;
	}

	@Override
	public PortTimeSeriesChartPane getPortCurvePane(InterfaceMonitor collector) {
		return new DefaultTimeSeriesChartPane(getTitle(), collector);
	}

	@Override
	protected double getPercentValue(Integer ifIndex) {
		return _collector.getBandwidthPercent(ifIndex);
	}

	@Override
	public String getTitle() {
		return MibBrowserUtil.getString("BandwidthTimeSeriesChartPaneTitle","Bandwidth Util");
	}
}
