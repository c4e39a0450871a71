/*
 * A time-series pane for output errors that plots the monitor's current output error percentage
 * instead of the passed value. It halts after one message when that percentage is -1.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JOptionPane;

import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;

public class OutputErrorTimeSeriesChartPane extends PortTimeSeriesChartPane {

	private InterfaceMonitor _collector;

	public OutputErrorTimeSeriesChartPane(String name, InterfaceMonitor collector) {
		super(name, collector);
		_collector = collector;
	}

	@Override
	public void updateTimeSeriesDataset(Integer ifIndex, Millisecond currentTime, double value) {
		if (!isStopped()) {
			// A result of -1 means the figure is unavailable. Setting the stopped flag makes all
			// later calls return at once, so the modal dialog is shown only once.
			if(_collector.getOutputErrorPercent(ifIndex) == -1)
			{
				JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("hrNumberOutputError", "Can't get the number of non-unicast packets\ndelivered to a higher-layer protocol."));
				setStopped(true);
				return;
			}
			TimeSeries timeSeries = getTimeSeries(ifIndex);
			if (timeSeries != null) {
				timeSeries.add(currentTime, _collector.getOutputErrorPercent(ifIndex));
			}
		}
	}
}
