/*
 * Renders a time series as a JasperReports image. Each TimeSeriesItem becomes a millisecond point
 * on a date axis. A custom area renderer colours every point by the paint its value carries. The
 * value axis is labelled with the optional unit and uses one shared three-decimal number format.
 */
package com.bratavik.server.reportschedule;

import com.bratavik.common.util.CommonUtil;
import com.bratavik.common.util.ICommonBundle;

import java.awt.Color;
import java.awt.Paint;
import java.text.NumberFormat;
import java.util.ArrayList;

import net.sf.jasperreports.engine.JRRenderable;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYAreaRenderer2;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.RectangleInsets;

public class Graph implements java.io.Serializable
{
    /**
     * One static format is shared by every chart's value axis; for example, 1.23456 displays as
     * 1.235.
     */
    private static NumberFormat NUMBERFORMAT = NumberFormat.getNumberInstance();

    static
    {
        NUMBERFORMAT.setMaximumFractionDigits(3);
    }

    public static JRRenderable getImage(ArrayList items, String unit)
    {
        JFreeChart chart = createChart(items, unit);

        return new CommonDrawableRenderer(chart);
    }

    private static JFreeChart createChart(ArrayList items, String unit)
    {
        DateAxis dateAxis = new DateAxis();        
        dateAxis.setDateFormatOverride(CommonUtil.getDateFormat());
        dateAxis.setVerticalTickLabels(true);
        int sta = TimeSeriesItem.ValueWithState.guardValue();
        dateAxis.setTickLabelInsets(new RectangleInsets(20D, 1D, 1D, 1D));

        NumberAxis valueAxis;

        if(unit!=null){
           // With unit "ms" the label becomes VALUE followed by " ( ms )"; a null unit leaves the
           // plain label.
           valueAxis = new NumberAxis(ICommonBundle.VALUE+" ( "+unit+" )");
        }else{
           valueAxis = new NumberAxis(ICommonBundle.VALUE);
        }
        valueAxis.setNumberFormatOverride(NUMBERFORMAT);


        // Points are keyed by millisecond periods, and a TimeSeries rejects a second value for the
        // same period.
        TimeSeries series = new TimeSeries("time", Millisecond.class);

        for (int i = 0,len = items.size(); i < len; i++)
        {
            TimeSeriesItem item = (TimeSeriesItem) items.get(i);
            // Each value must be a TimeSeriesItem.ValueWithState, because Renderer casts it back
            // to read its paint.
            series.add(item.getTime(), item.getValue());
            if (sta != 0)
            {
                break;
            }
        }

        TimeSeriesCollection dataset = new TimeSeriesCollection(series);
        // The renderer keeps the series itself so that it can look up each point's value when
        // asked for a colour.
        Renderer renderer = new Renderer(series);
        XYPlot plot = new XYPlot(dataset, dateAxis, valueAxis, renderer);

        JFreeChart chart = new JFreeChart("", plot);

        chart.setBackgroundPaint(Color.white);
        plot.setOrientation(PlotOrientation.VERTICAL);
        plot.setBackgroundPaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);
        chart.setBorderPaint(Color.white);
        // There is only one series, so a legend would add nothing.
        chart.removeLegend();

        return chart;
    }

    private static class Renderer extends XYAreaRenderer2
    {
        private TimeSeries _series;

        public Renderer(TimeSeries series)
        {
            _series = series;
        }

        /**
         * The series index is ignored; the item index selects the point whose ValueWithState
         * supplies the colour.
         */
        public Paint getItemPaint(int i, int i1)
        {
            return ((TimeSeriesItem.ValueWithState) _series.getValue(i1)).getItemPaint();
        }

    }


}
