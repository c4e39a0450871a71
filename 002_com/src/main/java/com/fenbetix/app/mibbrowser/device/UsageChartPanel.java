/*
 * Builds JFreeChart charts for device usage: a dial meter with normal, warning and critical bands,
 * a 3D used/free pie, and a temperature bar chart with a second Fahrenheit axis. The
 * two-argument-set constructor picks the meter or the pie from the chart data's type and wraps the
 * result in a ChartPanel, which callers fetch through getCpanel. The temperature chart and its
 * helpers are static and read one map in which each value is a String array holding a reading and
 * a level. The meter and pie builders store their chart in the shared _chart field, so the getter
 * returns whichever of them ran last.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Paint;
import java.io.Serializable;
import java.util.Map;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.MeterInterval;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.Range;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.DefaultValueDataset;

public class UsageChartPanel extends JPanel implements Serializable {
    public static final Font LABELFont = new Font("SansSerif", Font.BOLD, 10);

    /**
     * Display strings are looked up through MibBrowserUtil.getString using their English text as
     * the key.
     */
    public static final String LAST_1MIN = MibBrowserUtil
            .getString("Last 1 minute"), LAST_5MIN = MibBrowserUtil
            .getString("Last 5 minutes");

    public static final String CELSIUS = MibBrowserUtil.getString("Celsius");

    public static final String FAHRENHEIT = MibBrowserUtil
            .getString("Fahrenheit");

    public static final String USED = MibBrowserUtil.getString("used"),
            FREE = MibBrowserUtil.getString("free");

    /**
     * Bar colours for the temperature chart, chosen per category by createPaint; the meter bands
     * use their own colours.
     */
    public static final Color NORMAL_COLOR = Color.GREEN, WARNING_COLOR = Color.ORANGE,
            CRITICAL_COLOR = Color.RED;

    private ChartPanel _cpanel;
    private JFreeChart _chart;

    /**
     * The {2} pattern labels each pie section with its percentage of the total.
     */
    static StandardPieSectionLabelGenerator STANDARD_PIE_ITEM_LABEL = new StandardPieSectionLabelGenerator(
            "{2}");

    /**
     * Leaves _cpanel and _chart null, so both getters return null until a build method is called.
     */
    public UsageChartPanel() {

    }

    public UsageChartPanel(String border, double value, ChartData data,
            String period) {
        // chart type 0 is a meter, anything else a pie chart
        if (data.getChartType() == 0)
            _cpanel = new ChartPanel(createMeterChart(value, data, period));
        else
            _cpanel = new ChartPanel(createPieChart(value, period));

        // The chart is sized, bordered and coloured on the ChartPanel and is not added to this
        // panel, so callers must place getCpanel themselves.
        _cpanel.setPreferredSize(new Dimension(300, 200));
        _cpanel.setBorder(StorageInfoPanel.createLoweredBevelTitleBorder(border));
        _cpanel.setBackground(Color.white);
    }

    public JFreeChart createMeterChart(double value, ChartData data,
            String period) {
        String unit = "%";
        // Each threshold string goes through Double.parseDouble, so a null or non-numeric value
        // fails here before any plot is built.
        double rangeStart = Double.parseDouble(data.getNormalStart()), rangeEnd = Double
                .parseDouble(data.getNormalEnd()), warningStart = Double
                .parseDouble(data.getWarningStart()), warningEnd = Double
                .parseDouble(data.getWarningEnd()), criticalStart = Double
                .parseDouble(data.getCriticalStart()), criticalEnd = Double
                .parseDouble(data.getCriticalEnd());

        DefaultValueDataset dataset = new DefaultValueDataset(value);

        MeterPlot plot = new MeterPlot(dataset);
        plot.setValueFont(StorageInfoPanel.TITLE_FONT);
        plot.setUnits(unit);
        // The dial runs from the normal start to the critical end, so thresholds 0, 60, 80 and 100
        // give a 0 to 100 dial; the warning bounds only shape their own band.
        plot.setRange(new Range(rangeStart, criticalEnd));
        plot.addInterval(new MeterInterval(TemperatureUtil.NORMAL, new Range(
                rangeStart, rangeEnd), Color.GREEN, new BasicStroke(2.0f), null));
        plot.addInterval(new MeterInterval(TemperatureUtil.WARNING, new Range(
                warningStart, warningEnd), Color.YELLOW,
                new BasicStroke(2.0f), null));
        plot.addInterval(new MeterInterval(TemperatureUtil.CRITICAL, new Range(
                criticalStart, criticalEnd), Color.RED, new BasicStroke(2.0f),
                null));
        plot.setNeedlePaint(Color.WHITE);
        plot.setTickLabelFont(LABELFont);
        plot.setTickLabelPaint(Color.RED);
        // Passing false leaves the chart without a legend, and the period string becomes its
        // title.
        _chart = new JFreeChart(period, JFreeChart.DEFAULT_TITLE_FONT, plot,
                false);
        _chart.setBackgroundPaint(Color.white);
        return _chart;
    }

    /**
     * Treats value as a percentage: an input of 37.5 gives a used slice of 37.5 and a free slice
     * of 62.5, and a value above 100 gives a negative free slice.
     */
    public JFreeChart createPieChart(double value, String period) {
        DefaultPieDataset dataSet = new DefaultPieDataset();
        dataSet.setValue(USED, value);
        dataSet.setValue(FREE, 100 - value);
        _chart = ChartFactory.createPieChart3D(period, dataSet, true, false,
                false);
        PiePlot3D plot = (PiePlot3D) _chart.getPlot();
        _chart.setBackgroundPaint(Color.white);
        _chart.setBorderVisible(false);

        plot.setDepthFactor(0.3);
        // The start angle and depth factor only change how the 3D pie is drawn, not the data.
        plot.setStartAngle(290);
        plot.setSectionPaint(0, Color.blue);
        plot.setSectionPaint(1, Color.yellow);
        plot.setSectionPaint(2, Color.red);
        plot.setSectionOutlinePaint(Color.yellow);
        plot.setBackgroundPaint(Color.white);
        plot.setLabelShadowPaint(Color.white);
        plot.setLabelGap(0.01);
        plot.setLabelOutlinePaint(Color.white);
        plot.setLabelBackgroundPaint(Color.white);
        plot.setLabelGenerator(STANDARD_PIE_ITEM_LABEL);
        plot.setLegendLabelGenerator(StorageInfoPanel.PERCENT_STANDARD_PIE_ITEM_LABEL);
        plot.setLabelFont(StorageInfoPanel.TITLE_FONT);
        plot.setForegroundAlpha(0.5f);
        return _chart;
    }

    /**
     * Expects each map value to be a String array whose element 0 is the Celsius reading and
     * element 1 the level code.
     */
    public static JFreeChart createTempeChart(Map map) {
        DefaultCategoryDataset dataset = createDefaultDataset(map);
        String title = MibBrowserUtil.getString("Temperature");
        JFreeChart chart = ChartFactory.createBarChart(title, "", CELSIUS,
                dataset, PlotOrientation.VERTICAL, false, true, false);

        chart.setBackgroundPaint(Color.white);
        CategoryPlot plot = chart.getCategoryPlot();
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setUpperMargin(0.15);
        // The renderer gets one paint per category, built from the same map so that bar colours
        // line up with the dataset's columns.
        final ColorBarRenderer renderer = new ColorBarRenderer(
                createPaint(map));
        renderer.setSeriesToolTipGenerator(0, new TemperatureTooltipGenerator(
                dataset, map));
        renderer.setSeriesItemLabelGenerator(0,
                new TemperatureLabelGenerator(dataset));
        renderer.setSeriesItemLabelsVisible(0, Boolean.TRUE);
        renderer.setMaximumBarWidth(.10);
        plot.setRenderer(renderer);

        // secondary axis showing the Celsius range converted to Fahrenheit
        ValueAxis fahrenheitAxis = (ValueAxis) new NumberAxis(FAHRENHEIT);
        // The Fahrenheit axis is set once from the Celsius range as it stands here, and fixing it
        // this way turns off its auto range, so it will not follow later changes to the Celsius
        // axis.
        Range range = plot.getRangeAxis(0).getRange();
        double lowF = TemperatureUtil.convertToFahrenheit(range.getLowerBound());
        double upperF = TemperatureUtil.convertToFahrenheit(range
                .getUpperBound());
        fahrenheitAxis.setRange(new Range(lowF, upperF), true, true);
        plot.setRangeAxis(1, fahrenheitAxis);

        CategoryAxis categoryAxis = plot.getDomainAxis();
        categoryAxis
                .setCategoryLabelPositions(CategoryLabelPositions.STANDARD);
        return chart;
    }

    public static DefaultCategoryDataset createDefaultDataset(Map map) {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        // Each map key becomes one category in a single series with an empty name, in the map's
        // keySet order; a reading that is not numeric throws NumberFormatException.
        for (Object element : map.keySet()) {
            String key = element.toString();
            String[] pair = (String[]) map.get(key);
            dataset.addValue(Double.parseDouble(pair[0]), "", key);
        }
        return dataset;
    }

    /**
     * Walks keySet in the same order as createDefaultDataset, which keeps paint j on the bar of
     * category j only if the map is unchanged between the two calls.
     */
    public static Paint[] createPaint(Map map) {
        Paint[] paints = new Paint[map.size()];
        int j = 0;
        for (Object element : map.keySet()) {
            String key = element.toString();
            String[] pair = (String[]) map.get(key);
            String level = pair[1];
            // Levels 0 and 1 both count as normal and 2 as warning; any other code, such as 3,
            // falls through to critical.
            if (level.equals("1") || level.equals("0"))
                paints[j] = NORMAL_COLOR;
            else if (level.equals("2"))
                paints[j] = WARNING_COLOR;
            else
                paints[j] = CRITICAL_COLOR;
            j++;
        }
        return paints;
    }

    public ChartPanel getCpanel() {
        return _cpanel;
    }

    /**
     * Returns the chart from the last createMeterChart or createPieChart call on this instance.
     */
    public JFreeChart getCiscoChart() {
        return _chart;
    }
}
