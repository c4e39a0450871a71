/*
 * Live time-series chart with one series per OID polled by an SnmpConnector. A constructor builds
 * the connector from the agent properties and the OIDs. initPanel then turns each of the
 * connector's names into a TimeSeries, stored both in the dataset and in a map keyed by the OID
 * string. Callers push samples through update and reset them with clear, and both methods are
 * synchronized on the panel.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.util.Hashtable;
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
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;

class MibChartPanel extends JPanel {
	private Map _timeSeriesMap;
	private TimeSeriesCollection _dataset;
	private JFreeChart _chart;
	private ChartPanel _panel;
	private SnmpConnector _connect;
	
	/**
	 * The two constructors differ only in how the connector is obtained; with null agentProperties
	 * there is no connector and the chart starts with no series.
	 */
	public MibChartPanel(AgentProperties agentProperties, List oids, boolean isSystemInstance) throws Exception {
		super(new BorderLayout());
		if (agentProperties != null) {
			_connect = SnmpConnector.getNewSysInstance(isSystemInstance);
			_connect.initConnector(agentProperties,oids);
		}
		
		initPanel();
	}
	
	public MibChartPanel(AgentProperties agentProperties, List oids) throws Exception {
        super(new BorderLayout());
        if (agentProperties != null) {
            _connect = new SnmpConnector();
            _connect.initConnector(agentProperties,oids);
        }
        
        initPanel();
    }
	
	private void initPanel() {
		boolean isSuppressed = BasePanel.isNotSuppressed();
		// A connector that failed to connect aborts the panel creation.
		if (_connect != null && !_connect.isSuccessful()) {
			// The exception propagates out of either constructor to its caller.
			throw new NumberFormatException();
		}
		_timeSeriesMap = new Hashtable();
		this._dataset = new TimeSeriesCollection();
		
		if (_connect != null) {
			List oids = _connect.getNames();
			for (int i = 0, size = oids.size(); i < size ; i++) {
				String oid = oids.get(i).toString();
				TimeSeries timeSeries =  new TimeSeries(oid, Millisecond.class);
				// Once a series holds the configured maximum, adding a point drops its oldest one.
				timeSeries.setMaximumItemCount(AppContext.getConfig().getMaxSeriesItem());
				_dataset.addSeries(timeSeries);
				_timeSeriesMap.put(oid, timeSeries);
				if(!isSuppressed)
					return;
			}
		}
        this._chart = createChart(_dataset);
        _panel = new ChartPanel(_chart, true);
        _panel.setBackground(Color.GREEN);
		add(_panel);
	}
	
	private JFreeChart createChart(final XYDataset dataset) {
        // Empty title, with the legend and tooltips on and no URLs.
        final JFreeChart result = ChartFactory.createTimeSeriesChart(
            "",
            MibBrowserUtil.getString("Time"),
            MibBrowserUtil.getString("Value"),
            dataset,
            true,
            true,
            false);
        final XYPlot plot = result.getXYPlot();
        ValueAxis axis = plot.getDomainAxis();
        // The time axis shows a sliding window of the latest 60000 ms, one minute, of data.
        axis.setFixedAutoRange(60000.0);
        // A fresh range axis that need not include zero, so small changes around a large value
        // stay visible.
        NumberAxis range_axis = new NumberAxis(MibBrowserUtil.getString("Value"));
        range_axis.setAutoRangeIncludesZero(false); 
        plot.setRangeAxis(range_axis);
        result.setBackgroundPaint(getBackground());
        plot.setBackgroundPaint(Color.DARK_GRAY);
        boolean isSuppressed = BasePanel.isNotSuppressed();
        plot.setDomainGridlinePaint(Color.GREEN);
        plot.setRangeGridlinePaint(Color.GREEN);
        LegendTitle legend = result.getLegend();
        legend.setBackgroundPaint(Color.DARK_GRAY);
        legend.setItemPaint(Color.GREEN);
        XYLineAndShapeRenderer renderer = ((XYLineAndShapeRenderer)plot.getRenderer());
        // A 4-pixel circle centered on the origin, so each marker is centered on its data point.
        Ellipse2D shape = new Ellipse2D.Double(-2.0, -2.0, 4.0, 4.0);
        renderer.setBaseShapesVisible(true);
        renderer.setBaseShapesFilled(true); 
        int count = dataset.getSeriesCount();
        // Styling is set per series index, so it covers only the series that exist when the chart
        // is built.
        for(int i = 0 ; i < count ; i++) {
            renderer.setSeriesShape(i, shape);
            renderer.setSeriesFillPaint(i, Color.yellow);
            renderer.setSeriesOutlinePaint(i, Color.gray);
            if(!isSuppressed)
            	break;
        }
        return result;
    }
	
	public Map getTimeSeriesMap() {
		return this._timeSeriesMap;
	}
	
	public TimeSeries getTimeSeries(String key) {
		return (TimeSeries)this._timeSeriesMap.get(key);
	}
	
	public TimeSeriesCollection getDataset(){
		return this._dataset;
	}
	
	public JFreeChart getChart() {
		return this._chart;
	}
	
	public ChartPanel getChartPanel(){
		return this._panel;
	}
	
	public SnmpConnector getConnector() {
		return this._connect;
	}
	
	/**
	 * key must be an OID registered by initPanel; addOrUpdate replaces the value when the period
	 * already has one.
	 */
	public synchronized void update(String key,RegularTimePeriod period,  Number value) {
		this.getTimeSeries(key).addOrUpdate(period, value);
	}
    
	/**
	 * Empties the series but keeps them in the map and the dataset.
	 */
	public synchronized void clear() {
		boolean isSuppressed = BasePanel.isSuppressed();
		for(Iterator it = _timeSeriesMap.entrySet().iterator();it.hasNext();){
			Map.Entry e = (Map.Entry)it.next();
			((TimeSeries)e.getValue()).clear();
			if(isSuppressed)
        		break;
		}
	}

}
