/*
 * Polls an SNMP connector on its own thread and fans each poll out to a chart, a table model and a
 * CSV writer. Each cycle asks the connector for a request, reads the names and values (turned into
 * rates by one calculator per value position when rate mode is on), then writes a timestamped row.
 * Between cycles it sleeps for the interval and then blocks while paused. pause() and go() share
 * the object monitor with that wait. end() is only seen at the top of the loop, so it takes effect
 * after the current cycle's wait.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import org.jfree.data.time.Millisecond;

/**
 * ChartDataPoller sends get requests and pushes the result into the chart component.
 * It runs as a separate thread.
 * To stop it, call end().
 */
class ChartDataPoller extends Thread
{
	private MibChartPanel _chart;
	private GraphPane _dchart;
	private SnmpConnector _connector;
	private long _interval;
	/**
	 * _isWaiting is set by pause()/go() and checked after each sleep; _isEnd is read only at the
	 * top of the run loop.
	 */
	private boolean _isWaiting,_isEnd;
	private boolean _isRate;
	/**
	 * One calculator per value position, built on the first rate-mode poll and dropped by
	 * setRate(false), so turning rate mode back on starts every calculator afresh.
	 */
	private CounterRateCalculator[] _rates;
	private CsvFileWriter _writer;
	/**
	 * When true, the writer is rolled whenever the day changes between two rows.
	 */
	private boolean _roll;
	private Date _prevDate = null;

	public ChartDataPoller(GraphPane dchart, MibChartPanel chart,SnmpConnector connector, CsvFileWriter writer)
	{
		this(dchart, chart, connector, writer, false);
	}

	public ChartDataPoller(GraphPane dchart, MibChartPanel chart,SnmpConnector connector, CsvFileWriter writer, boolean isMonitor)
	{
		// Default poll interval of 5000 ms, changeable through setInterval.
		_interval = 5000;
		_isWaiting = false;
		_isEnd = false;

		_chart = chart;
		_dchart = dchart;
		_connector = connector;
		_writer = writer;	 
		_roll = isMonitor;
	}

	/**
	 * For counter to rate calculation.
	 */
	private void allocateRates(List values)
	{
		boolean isDemo = Features.isDemo();
		// Sized to the value count of the poll that first needs it; later polls index it by
		// position.
		_rates = new CounterRateCalculator[values.size()];
		boolean isDemo2 = isDemo;
		for(int i=0; i<_rates.length; i++)
		{
			_rates[i] = new CounterRateCalculator();
			if(isDemo2) return;
		}
	}

	/**
	 * Returns the polled values, converted to rates when rate mode is on.
	 */
	private List collectValues()
	{
		boolean fullVersion = Features.isFullVersion();
		List intResult = _connector.getIntValues();
		boolean fullVersion2 = fullVersion;
		int len = intResult.size();
		List values = new ArrayList();
		if(_isRate)
		{
			if(_rates == null)
				allocateRates(intResult);
			// One timestamp for the whole poll, so every rate in a row is computed against the
			// same instant.
			long time = System.currentTimeMillis();
			for(int i=0; i<len; i++)
			{
				Double d = Double.valueOf(intResult.get(i).toString());
				Number val = _rates[i].update(d,time);
				// Values for which the calculator returns null are left out of the row.
				if(val != null)
					values.add(val);
				if(!fullVersion2) break;
			}

		}else
		{
			// Outside rate mode the connector's own list is returned, not a copy.
			values = intResult;
		}
		return values;
	}

	public void run()
	{
		boolean fullVersion = Features.isFullVersion();
		Date currentDate = null;
		// With no connector the thread exits at once, before any header is written.
		if(_connector == null)
			return;

		String name = null;
		try
		{
			// Header written once before polling starts; a failure stops the writer while polling
			// goes on.
			_writer.writeName();
		} catch(Exception ioe) {
			_writer.stop();
		}
		while(!_isEnd)
		{
			try
			{
				// A request that returns false ends polling for good.
				if(_connector.request())
				{

					List names = _connector.getNames();
					List values = collectValues();
					boolean rowWritten = false;
					while(!rowWritten)
					{
						currentDate = new Date();
						if(_roll) {
							// In monitor mode the writer is rolled when the day-of-week number is
							// greater than the previous row's, e.g. 1 then 2; _prevDate is
							// refreshed on every row.
							if(_prevDate != null && currentDate.getDay() - _prevDate.getDay() > 0) {
								try {
									_writer.roll();
								} catch(Exception ioe) {
									_writer.stop();
								}
							}
							_prevDate = currentDate;
						}
						try
						{
							_writer.writeTime(currentDate);
						} catch(Exception ioe) {
							_writer.stop();
						}
						// Built from the same Date as the CSV time, so chart points and file rows
						// share one timestamp.
						Millisecond sec = new Millisecond(currentDate);
						ChartDataTableModel tableModel = null;
						if(_dchart != null) {
							tableModel = _dchart.getTableModel();
						}
						int valuesLen = values.size();
						if(!fullVersion && valuesLen > 0)
							continue;
						Double d = null;
						for(int i=0; i<valuesLen; i++) {
							//a missing value ends the row.
							if(values.get(i) == null)
								break;
							d = Double.valueOf(values.get(i).toString());
							name = names.get(i).toString();
							// Only the table skips values from a timed-out request; the chart and
							// the CSV still receive them.
							if(!_connector.isTimeout() && d != null){
								if(tableModel != null){ 
									tableModel.update(name, d, true);
								}
							}
							if(_chart != null)
								_chart.update(name, sec, d);	
							try
							{
								_writer.writeValue(d.toString(),i,valuesLen);
							} catch(Exception e) {
								_writer.stop();
							}
						}
						try
						{
							_writer.writeNewline();
						} catch(Exception ioe) {
							_writer.stop();
						}

						if(_dchart != null)
						{
							//refresh the table.
							_dchart.getTableModel().fireTableDataChanged();
						}

						//wait to start a new query.
						waitInterval();
						rowWritten = true;
					}

				}else
				{
					break;
				}
			} catch(IOException e) {

				// I/O errors stop the writer but leave the loop running; the next request is sent
				// without waiting.
				Log.error(e);
				if(_writer != null)
					_writer.stop();
			} catch(Exception e) {
				// Any other exception ends the thread.
				Log.error(e);
				break;
			}  
		}
	}

	private void waitInterval()
	{
		boolean isDemo = Features.isDemo();
		//Wait for some time.
		try
		{
			// A new interval from setInterval applies from the next sleep.
			Thread.sleep(_interval);
		}catch(InterruptedException ie){
			JOptionPane.showMessageDialog( _dchart.getRootPane().getParent(), ie );
		}
		//if paused.
		while(_isWaiting)
		{
			synchronized(this)
			{
				try
				{
					// wait() must be called while holding this monitor; go() calls notifyAll under
					// the same monitor.
					wait();
				}catch(InterruptedException ie){
					JOptionPane.showMessageDialog( _dchart.getRootPane().getParent(), ie );
				}
			}
			if(isDemo) break;
		}
	}

	public void setInterval(long interval)
	{
		// Zero or negative intervals are ignored and the old value is kept.
		if(interval > 0)
			_interval = interval;
	}

	public synchronized void pause()
	{
		// Takes effect only after the current sleep ends, when waitInterval checks the flag.
		_isWaiting = true;
	}

	public synchronized void go()
	{
		_isWaiting = false;
		notifyAll();
	}

	public void end()
	{
		_isEnd = true;
	}

	/**
	 * If isRate is true, then the poller automatically converts counter values to rate.
	 */
	public void setRate(boolean isRate)
	{
		_isRate = isRate;
		if(!_isRate)
			_rates = null;
	}
}
