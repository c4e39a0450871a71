/*
 * Wraps a JFreeChart time-series chart in a Swing panel, with one TimeSeries per WatchResult in
 * the given list, keyed by its agent IP and capped at MAX_DATA_COUNT items. The chart has a dark
 * plot, green gridlines, a value axis not forced to include zero, and a WatchShapeRenderer built
 * with this panel. update appends points to the first series unless the panel is paused.
 */
package com.fenbetix.app.mibbrowser.watch;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.util.List;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.util.ShapeUtilities;

class PerformanceChartPanel extends JPanel
{

    static final Shape NORMAL_SHAPE = new Ellipse2D.Float(-2.5F, -2.5F, 5.0F, 5.0F);
    static final Shape UNAVAILABLE_SHAPE = ShapeUtilities.createDiamond(3.0F);

    private Paint[] _itemPaints;
    private String _name;
    TimeSeriesCollection _dataset;
    JFreeChart _chart;
    private ChartPanel _panel;

    /**
     * While true, update drops incoming points instead of holding them, so they are lost for good.
     */
    private boolean _isPaused;

    public PerformanceChartPanel( String name, List singlePerforanceList)
    {
        super(new BorderLayout());
        
        _name = name;

        _dataset = new TimeSeriesCollection();
        int size = singlePerforanceList.size();

        TimeSeries[] series = new TimeSeries[size];
        String tmpKey[] = new String[size];

        for (int i = 0; i < size; i++)
        {
        	WatchResult tmp = (WatchResult) singlePerforanceList.get(i);
            tmpKey[i] = tmp.getAgentIP();
            series[i] = new TimeSeries( tmpKey[i], Millisecond.class);
            // Once the cap is reached, adding an item removes the oldest one from the series.
            series[i].setMaximumItemCount(MonitorGraphPanel.MAX_DATA_COUNT);
            _dataset.addSeries(series[i]);
        }

        // Create a chart
        _chart = createChart(_dataset);

        // Add the chart to a chart panel
        _panel = new ChartPanel(_chart, true);
        _panel.setBackground(Color.GREEN);

        // Add the chart panel to this panel
        add(_panel);
    }

    private JFreeChart createChart( XYDataset xyDataset)
    {
        // Create a chart using Time dataType;
        JFreeChart chart = ChartFactory.createTimeSeriesChart( _name, "Time", "Value", xyDataset, true, true, false);

        // The factory is asked for a legend, but it is removed here, so series are told apart only
        // by the paints captured below.
        chart.removeLegend();

        // The chart background copies this panel's background at creation time and does not follow
        // later changes.
        chart.setBackgroundPaint(getBackground());
        XYPlot xyPlot = chart.getXYPlot();

        NumberAxis axis2 = new NumberAxis("Value");
        // The range fits the data without being stretched to zero; values of 95 to 105 stay close
        // together instead of being squeezed near the top of a 0 to 105 axis.
        axis2.setAutoRangeIncludesZero(false);

        xyPlot.setRangeAxis(axis2);

        xyPlot.setBackgroundPaint(Color.DARK_GRAY);

        xyPlot.setDomainGridlinePaint(Color.GREEN);
        xyPlot.setRangeGridlinePaint(Color.GREEN);

        WatchShapeRenderer wsr = new WatchShapeRenderer(this);
        xyPlot.setRenderer(wsr);

        // The paints are read after the renderer is created, so getItemPaints returns one paint
        // per series as that renderer reports it.
        _itemPaints = new Paint[xyDataset.getSeriesCount()];
        for (int i = 0; i < _itemPaints.length; i++)
        {
            _itemPaints[i] = wsr.getSeriesPaint(i);
        }
        return chart;
    }

    public TimeSeriesCollection getDataset()
    {
        return _dataset;
    }

    public JFreeChart getChart()
    {
        return _chart;
    }

    public ChartPanel getChartPanel()
    {
        return _panel;
    }

	public Paint[] getItemPaints() 
	{
		return _itemPaints;
	}

    public void update(String key, RegularTimePeriod time, NumericValue value)
    {
    	if( _isPaused )
    	{
    		return;
    	}
        // The key is not used, and every point goes into series 0, so any further series in the
        // dataset stay empty.
        TimeSeries timeSeries = _dataset.getSeries(0);
        timeSeries.add(time, value);
    }

    public void setPaused( boolean isPaused )
    {
    	_isPaused = isPaused;
    }
}
