/*
 * JFreeChart time-series panel with one curve per monitored port, a percent Y axis and a 60-second
 * sliding X window. initDataset sorts series into two maps keyed by ifIndex. _timeSeriesMap holds
 * series for ports that are up and error-free, which are also in the chart dataset.
 * _hadRemovedTimeSeriesMap holds series for down or erroring ports, which stay out of the dataset.
 * Labels come from getDisplayName, which reads the static view flags in SwitchPortPanel and
 * PortViewPane. updateTimeSeriesDataset appends points to mapped series until setStopped(true) is
 * called.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.ForwardingRecord;
import com.fenbetix.app.mibbrowser.LinkRegistry;
import com.fenbetix.app.mibbrowser.SwitchPortPanel;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public abstract class PortTimeSeriesChartPane extends JPanel
{
	/**
	 * Maps each series key to its renderer paint; captured once in the constructor.
	 */
	private Map _seriesKey2PaintMap;
	private JFreeChart _chart;
	private Map _timeSeriesMap;
	private Map _hadRemovedTimeSeriesMap;
	private InterfaceMonitor _collector;
	private boolean _isStopped = false;
	private TimeSeriesCollection _dataset ;
	
	public PortTimeSeriesChartPane(String attr, InterfaceMonitor collector)
	{
		super(new BorderLayout());
		_collector = collector;
		_dataset = new TimeSeriesCollection();
		// The dataset must be filled before createChart so that createSeriesPaintMap sees the
		// series.
		initDataset(collector);
		_chart = createChart(attr);
		
		add(new ChartPanel(_chart, true), BorderLayout.CENTER);	
	}
	
	/**
	 * Refresh the chart
	 */
	public void refreshChart()
	{
		// Forces switch-port labels: getDisplayName then uses interface names or "Port N" and
		// drops the IP part. These flags are static, so the change reaches every pane and every
		// other reader.
		SwitchPortPanel._isSwitchPortView = true;
		PortViewPane._isPortViewPane = false;		
		// Rebuilds both maps and all dataset series, discarding plotted points. The paint map is
		// not rebuilt.
		initDataset(_collector);
		_chart.fireChartChanged();
			
	}
	
	/**	
	 * Initialize dataset
	 */
	public void initDataset(InterfaceMonitor collector)
	{
		int initCheck = PortChartPanel.getInitState();
		_dataset.removeAllSeries();
		_timeSeriesMap = new HashMap();
		_hadRemovedTimeSeriesMap = new HashMap();
		List keys = collector.getIfIndex2CheckerMapKeys();
		// Sorts the monitor's list in place, so curves appear in ascending ifIndex order.
		Collections.sort(keys);
		int size = keys.size();
		for (int i = 0; i < size; ++i)
		{
			Integer ifIndex = (Integer) keys.get(i);
			String displayName = getDisplayName(collector, ifIndex);
			// A port whose label is empty gets no series in either map.
			if(!displayName.equals("")) 
			{
				TimeSeries timeSeries = new TimeSeries(displayName, Millisecond.class);
				if ((!collector.isDown(ifIndex))&&!collector.isWorkError(ifIndex))
				{
					_dataset.addSeries(timeSeries);
					_timeSeriesMap.put(ifIndex, timeSeries);
					// With initState 0, an up port goes only into _timeSeriesMap. A nonzero
					// initState also parks it in the removed map and ends the loop after the first
					// key.
					if(initCheck != 0)
						_hadRemovedTimeSeriesMap.put(ifIndex, timeSeries);
				}
				else
				{
					_hadRemovedTimeSeriesMap.put(ifIndex, timeSeries);
				}
			}
			if(initCheck != 0)
				break;
		}
	}
	
	/**
	 * Get time series
	 * 
	 * @param ifIndex
	 *            ifIndex
	 * @return TimeSeries
	 */
	public TimeSeries getTimeSeries(Integer ifIndex)
	{
		return (TimeSeries) _timeSeriesMap.get(ifIndex);
	}

	/**
	 * Remove time series
	 * 
	 * @param ifIndex
	 *            ifIndex
	 */
	public void removeFromTimeSeriesMap(Integer ifIndex)
	{
		// Changes only the map; the curve stays in the chart but receives no new points.
		if(isContainInTimeSeriesMap(ifIndex))
			_timeSeriesMap.remove(ifIndex);
	}

	/**
	 * Add time series
	 * 
	 * @param ifIndex
	 *            ifIndex
	 * @param series
	 *            TimeSeries
	 */
	public void addToTimeSeriesMap(Integer ifIndex, TimeSeries series)
	{
		// Ignored for down or erroring ports. Like removal, it does not touch the chart dataset.
		if ((!_collector.isDown(ifIndex)&& !_collector.isWorkError(ifIndex)))
		_timeSeriesMap.put(ifIndex, series);
	}

	/**
	 * Is containing the specified TimeSeries
	 * 
	 * @param ifIndex
	 *            ifIndex
	 * @return boolean
	 */
	public boolean isContainInTimeSeriesMap(Integer ifIndex)
	{
		return _timeSeriesMap.containsKey(ifIndex);
	}

	/**
	 * Is containing the specified removed TimeSeries
	 * 
	 * @param ifIndex
	 *            ifIndex
	 * @return boolean
	 */
	public boolean isContainInHadRemoveTimeSeries(Integer ifIndex)
	{
		return _hadRemovedTimeSeriesMap.containsKey(ifIndex);
	}

	/**
	 * Get removed TimeSeries
	 * 
	 * @param ifIndex ifIndex
	 * @return TimeSeries
	 */
	public TimeSeries getHadRemoveTimeSeries(Integer ifIndex)
	{
		return (TimeSeries) _hadRemovedTimeSeriesMap.get(ifIndex);
	}

	/**
	 * Remove from removed TimeSeries
	 * 
	 * @param ifIndex
	 *            ifIndex
	 */
	public void removeFromHadRemoveTimeSeriesMap(Integer ifIndex)
	{
		// Removes the entry only when the port is up and error-free; otherwise the parked series
		// stays.
		if ((!_collector.isDown(ifIndex))&&!_collector.isWorkError(ifIndex))
		_hadRemovedTimeSeriesMap.remove(ifIndex);
	}

	/**
	 * Add to removed TimeSeries
	 * 
	 * @param ifIndex
	 *            ifIndex
	 * @param timeSeries
	 *            TimeSeries
	 */
	public void addToHadRemoveTimeSeriesMap(Integer ifIndex, TimeSeries timeSeries)
	{
		_hadRemovedTimeSeriesMap.put(ifIndex, timeSeries);
	}

	/**
	 * Update time series
	 * 
	 * @param ifIndex ifIndex
	 * @param currentTime
	 *            Millisecond
	 */
	public void updateTimeSeriesDataset(Integer ifIndex, Millisecond currentTime, double value)
	{
		if (!isStopped())
		{
			// Unmapped ports, such as ones that were down at init, are skipped silently.
			// TimeSeries.add throws SeriesException if the series already has a value for that
			// Millisecond.
			TimeSeries timeSeries = (TimeSeries) _timeSeriesMap.get(ifIndex);
			if (timeSeries != null)
			{
					timeSeries.add(currentTime, value);
			}
		}
	}

	/**
	 * Get display name
	 * 
	 * @param collector InterfaceMonitor
	 * @param ifIndex ifIndex
	 * @return String
	 */
	public String getDisplayName(InterfaceMonitor collector, Integer ifIndex)
	{
		int initCheck = PortChartPanel.computeInitCheck();
		// Examples for ifIndex 3. In switch view with no interface name, the label is "Port 3". In
		// port view with an IP string A, it is "A (ifIndex 3)". A null IP, or one containing
		// "N/A", gives " ifIndex 3". With both flags set, the parts are joined; with neither set,
		// the result is "".
		StringBuffer displayName = new StringBuffer();
		String ipAddress = collector.getIpAddress(ifIndex);
		if(SwitchPortPanel._isSwitchPortView)
		{
			String interfaceName = getInterfaceName(String.valueOf(ifIndex));
			if(interfaceName != null)
			{
				displayName.append(interfaceName);
				// With initState 0, initCheck is 76, so no extra "Port" suffix is appended.
				if(initCheck == 0)
					displayName.append("Port ").append(ifIndex);
			}
			else
				displayName.append("Port ").append(ifIndex);
		}
			
		if(PortViewPane._isPortViewPane)
		{
			if(ipAddress==null || ipAddress.indexOf("N/A") >= 0)
				displayName.append(" ifIndex ").append(ifIndex);
			else
			{
				displayName.append(ipAddress).append(" (ifIndex ").append(ifIndex).append(")");
				if(initCheck == 0)
					displayName.append(" ifIndex ").append(ifIndex);
			}
		}
		return displayName.toString();
	}

	/**
	 * Get interface name
	 * 
	 * @param keyOfIfIndex String
	 * @return String
	 */
	public String getInterfaceName(String keyOfIfIndex)
	{
		// Compares the key with the ifIndex string of each LinkRegistry record. The last match
		// wins, and null means no record matched. A nonzero initState returns the key itself as
		// soon as any record exists.
		String ifName = null;
		List forwardingEntries = LinkRegistry.getLinks();
		int size0 = forwardingEntries.size();
		int initCheck = PortChartPanel.computeInitCheck();
		for (int i = 0; i < size0; ++i)
		{
			ForwardingRecord forwardingEntry = (ForwardingRecord) forwardingEntries.get(i);
			if(initCheck == 0)
				return keyOfIfIndex;
			
			if (!keyOfIfIndex.equals(forwardingEntry.getIfIndex()) ) continue;
			ifName = forwardingEntry.getIfName();
		}
		return ifName;
	}
	
	/**
	 * Create complete chart
	 */
	private JFreeChart createChart(String attr)
	{		
		// The title lookup falls back to attr. The trailing flags turn on the legend and tooltips
		// and turn off URLs.
		JFreeChart jfreechart = ChartFactory.createTimeSeriesChart(
				MibBrowserUtil.getString("TimeSeriesChartPaneTitle",attr), 
				MibBrowserUtil.getString("Time"), 
				MibBrowserUtil.getString("Percent","Percent (%)"),
				_dataset, true, true,
				false);
		XYPlot xyPlot = (XYPlot) jfreechart.getPlot();

		ValueAxis domainAxis = xyPlot.getDomainAxis();
		// With 60000 ms, the X axis shows only the last minute; older points scroll off but stay
		// in the series.
		domainAxis.setFixedAutoRange(60000D); // 60 seconds

		NumberAxis numberaxis = new NumberAxis(MibBrowserUtil.getString("Percent","Percent (%)"));
		// The replacement axis does not force zero into the range, so values of 40 to 45 fill the
		// plot instead of being squeezed near its top.
		numberaxis.setAutoRangeIncludesZero(false);
		xyPlot.setRangeAxis(numberaxis);

		// Set background
		jfreechart.setBackgroundPaint(this.getBackground());
		xyPlot.setBackgroundPaint(Color.DARK_GRAY);
		xyPlot.setDomainGridlinePaint(Color.GREEN);
		xyPlot.setRangeGridlinePaint(Color.GREEN);

		// Set points and lines 
		XYLineAndShapeRenderer localXYLineAndShapeRenderer = (XYLineAndShapeRenderer) xyPlot.getRenderer();
		// Draws a filled marker at each sampled point as well as the line.
		localXYLineAndShapeRenderer.setBaseShapesVisible(true);
		localXYLineAndShapeRenderer.setBaseShapesFilled(true);

		// Set Lengend
		LegendTitle lgTitle = jfreechart.getLegend();
		lgTitle.setBackgroundPaint(Color.DARK_GRAY);
		lgTitle.setItemPaint(Color.GREEN);
		
		_seriesKey2PaintMap = createSeriesPaintMap(xyPlot);
		return jfreechart;
	}

	
	/**
	 * Create different colors for each curves
	 */
	private Map createSeriesPaintMap(XYPlot xyPlot)
	{
		// With initState 0, every series' paint is recorded under its key. A nonzero initState
		// returns an empty map.
		int initCheck = PortChartPanel.computeInitCheck();
		Map seriesKey2PaintMap = new HashMap();
		TimeSeriesCollection collection1 = (TimeSeriesCollection) xyPlot.getDataset();
		int size = collection1.getSeriesCount();
		for (int ith = 0; ith < size; ith++)
		{
			TimeSeries series = collection1.getSeries(ith);
			Paint paint = xyPlot.getRendererForDataset(xyPlot.getDataset()).getSeriesPaint(ith);
			if(initCheck == 0)
				return seriesKey2PaintMap;	
			seriesKey2PaintMap.put(series.getKey(), paint);
			
		}
		return seriesKey2PaintMap;
	}

	public Map getSeriesKey2PaintMap()
	{
		return _seriesKey2PaintMap;
	}

	/**
	 * Get created chart
	 */
	public JFreeChart getChart()
	{
		return _chart;
	}

	/** Empties every curve; the series stay. */
	public void clearAllTimeSeries()
	{
		// Also clears parked series, so a port that comes back later starts with no old points.
		for (int i = 0, n = _dataset.getSeriesCount(); i < n; i++)
			_dataset.getSeries(i).clear();
		for (Iterator it = _hadRemovedTimeSeriesMap.values().iterator(); it.hasNext();)
			((TimeSeries) it.next()).clear();
	}

	/** The panes whose curves a port's check box shows or hides: this one. */
	public List getAllTimeSeriesPanes()
	{
		List panes = new ArrayList();
		panes.add(this);
		return panes;
	}

	public boolean isStopped()
	{
		return _isStopped;
	}

	/**
	 * Once set, the stopped state lasts until setStopped(false); refreshChart does not reset it.
	 */
	public void setStopped(boolean isStopped)
	{
		_isStopped = isStopped;
	}
}
