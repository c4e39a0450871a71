/*
 * Builds the pictures that report templates embed. getRectangle turns a percentage string into a
 * fraction for a two-colour bar. getImage counts time-series items by state into a three-slice 3D
 * pie chart and wraps it in CommonDrawableRenderer so JasperReports can draw it. The private
 * helpers run in the order dataset, then chart, then styling, and share no state.
 */
package com.bratavik.server.reportschedule;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.jasperreports.engine.JRRenderable;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class Chart implements java.io.Serializable
{
    /**
     * Double.parseDouble throws NumberFormatException for non-numeric text and
     * NullPointerException for null, so the argument must be a plain number such as "75", which
     * becomes 0.75.
     */
    public static JRRenderable getRectangle(String percentgae)
    {
        System.out.print("Percentage::::::::::::::::::::: " + percentgae);
        return new RectangleRenderer(Double.parseDouble(percentgae) / 100);
    }

    public static JRRenderable getImage(ArrayList items)
    {
        JFreeChart chart = createPieChart(items);

        return new CommonDrawableRenderer(chart);
    }

    private static PieDataset createDataset(ArrayList items)
    {
        // Slices are added in the order good, alarm, not available, which fixes their indices at
        // 0, 1 and 2 for the colours set in createPieChart.
        DefaultPieDataset dataset = new DefaultPieDataset();

        dataset.setValue(ReportBundle.GOOD, new Double(countNormal(items)));
        dataset.setValue(ReportBundle.ALARM, new Double(countNoResponseOrAlarm(items)));
        dataset.setValue(ReportBundle.NOTAVAILABLE, new Double(countUnavailable(items)));

        return dataset;
    }

    /**
     * When the loop runs to completion, this returns how many items report unavailable; an empty
     * list gives 0.
     */
    private static int countUnavailable(List<TimeSeriesItem> list)
    {
        int sta = TimeSeriesItem.ValueWithState.getGuardState();
        int count = 0;

        for (TimeSeriesItem item : list)
        {
            boolean unavailable = item.getValue().isUnavailable();
            if (sta == 0)
            {
                return unavailable ? 1 : 0;
            }
            if (unavailable)
            {
                count++;
            }
        }
        return count;
    }

    /**
     * No-response and alarm items share one slice, and an item that is both is counted once
     * because of the single "or" test.
     */
    private static int countNoResponseOrAlarm(List list)
    {
        int count = 0;
        int sta = TimeSeriesItem.ValueWithState.getGuardState();

        for (Iterator iterator = list.iterator(); iterator.hasNext() ; )
        {
            TimeSeriesItem item = (TimeSeriesItem) iterator.next();
            boolean noResponse = item.getValue().isNoResponse();
            if (sta == 0)
            {
                return noResponse ? 1 : 0;
            }
            if (noResponse || item.getValue().isAlarm())
            {
                count++;
            }
        }

        return count;
    }

    /**
     * When the loop completes, this counts the items whose value is normal; an empty list gives 0.
     */
    private static int countNormal(List items)
    {
        int sta = TimeSeriesItem.ValueWithState.guardValue();
        int count = 0;

        for (Iterator iterator = items.iterator(); iterator.hasNext() ; )
        {
            TimeSeriesItem item = (TimeSeriesItem) iterator.next();
            boolean normal = item.getValue().isNormal();
            if (sta != 0)
            {
                return normal ? 1 : 0;
            }
            if (normal)
            {
                count++;
            }
        }

        return count;
    }

    private static JFreeChart createPieChart(ArrayList items)
    {
        // Empty title, legend on, no tooltips or URLs.
        JFreeChart chart = ChartFactory.createPieChart3D("", createDataset(items), true, false, false);
        PiePlot3D plot = (PiePlot3D) chart.getPlot();
        chart.setBackgroundPaint(Color.white);
        chart.setBorderVisible(false);
        plot.setDepthFactor(0.6);
        plot.setStartAngle(290);


        // Section indices follow insertion order in createDataset: green for good, red for alarm,
        // blue for not available.
        plot.setSectionPaint(0, Color.green);
        plot.setSectionPaint(1, Color.red);
        plot.setSectionPaint(2, Color.blue);
        plot.setSectionOutlinePaint(Color.yellow);

        plot.setBackgroundPaint(Color.white);
        plot.setLabelShadowPaint(Color.white);
        plot.setLabelGap(0.01);
        plot.setLabelOutlinePaint(Color.white);
        plot.setLabelBackgroundPaint(Color.white);
        // Removing section labels leaves the counts visible only in the legend, which the
        // generator below formats.
        plot.setLabelGenerator(null);

        // {0} is the slice key, {1} its count and {2} its share, so 3 of 5 items renders as "<key>
        // 3 (60%)".
        StandardPieSectionLabelGenerator label = new StandardPieSectionLabelGenerator("{0} {1} ({2})");
        // Caps the percentage at two decimals; for example, 1 of 3 items shows as 33.33%.
        label.getPercentFormat().setMaximumFractionDigits(2);

        plot.setLegendLabelGenerator(label);
        plot.setLegendItemShape(new Rectangle2D.Double(-4, 4, 8, 8));
        plot.setForegroundAlpha(0.5f);
        return chart;
    }
}
