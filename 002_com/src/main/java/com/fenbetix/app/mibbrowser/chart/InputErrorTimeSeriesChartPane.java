/*
 * A time-series pane for input errors that re-reads the percentage from the monitor and ignores
 * the value passed to it. It halts itself with a single message the first time that percentage is
 * -1.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JOptionPane;

import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;

public class InputErrorTimeSeriesChartPane extends PortTimeSeriesChartPane
{
	private InterfaceMonitor _collector;
	public InputErrorTimeSeriesChartPane(String name,InterfaceMonitor collector) 
	{
		super(name, collector);
		_collector = collector;
	}
	
	@Override
	public void updateTimeSeriesDataset(Integer ifIndex, Millisecond currentTime, double value)
	{
		if (!isStopped())
		{
			// The monitor returns -1 when it cannot compute the figure. Marking the pane stopped
			// turns every later update into a no-op, so the dialog appears once rather than on
			// each poll. The modal dialog blocks the calling thread until it is closed.
			if(_collector.getInputErrorPercent(ifIndex) == -1)
			{
				JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("hNumPktError","Can't get the total number of packets that higher-level\nprotocols requested be transmitted to a non-unicast address, " +
						"including\nthose that were discarded or not sent."));
				setStopped(true);
				return;
			}
			TimeSeries timeSeries = getTimeSeries(ifIndex);
			if (timeSeries != null)
			{
				// Adds the monitor's current value at currentTime. A port without a mapped series,
				// such as one that was down at init, is skipped.
				timeSeries.add(currentTime, _collector.getInputErrorPercent(ifIndex));
			}
		}
	}

}
