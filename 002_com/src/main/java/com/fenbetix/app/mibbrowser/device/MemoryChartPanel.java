/*
 * Shows memory usage from a MibDataSource as one chart inside a ChartHelper frame: either a meter
 * gauge or a 3D pie of used against free. The constructor reads the value and builds the chart.
 * refresh re-reads the value and pushes it into the existing plot, choosing the dataset type from
 * the chart type in the memory settings. reSetting redraws the gauge bands in place, or rebuilds
 * when the type changed. The last reading and the chart panel are kept in fields shared by these
 * calls.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.MeterInterval;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.Range;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.DefaultValueDataset;

public class MemoryChartPanel extends ChartHelper implements Serializable
{
    /**
     * Replaced on every buildContent(double). reSetting and refresh reach the plot through it, so
     * they depend on an earlier successful build.
     */
    private UsageChartPanel _ciscoMemoryChart;
    /**
     * Treated as a percentage: refresh gives the pie 100 minus it as free, so 35 becomes 35 used
     * and 65 free.
     */
    private double _memoryUtilization;

    public MemoryChartPanel(String name, MibDataSource datasource)
    {
        super(name);
        JComponent content = buildContent(datasource);
        setContent(content);
    }

    /**
     * If the query throws, the no-data panel is returned and the chart field is left as it was.
     */
    public JComponent buildContent(MibDataSource datasource)
    {
        try
        {
            double memoryUtil = datasource.getMemValStr();
            _memoryUtilization = memoryUtil;
            return buildContent(memoryUtil);
        }
        catch (Exception e)
        {
            return CiscoSnapshotPanel.buildNoDataPanel();
        }
    }

    public JComponent buildContent(double memoryUtil)
    {
        // Settings are read on every build, so the new chart uses the current type and thresholds.
        ChartData chartData = TemperatureUtil.getMemorySettingData();
        String memory = MibBrowserUtil.getString("Memory");
        _ciscoMemoryChart = new UsageChartPanel(memory, memoryUtil,
                chartData, "");
        JScrollPane sp = new JScrollPane(_ciscoMemoryChart.getCpanel());

        sp.getViewport().setOpaque(false);
        sp.setOpaque(false);
        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sp.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));

        return sp;
    }

    public UsageChartPanel getCiscoMemoryChart()
    {
        return _ciscoMemoryChart;
    }

    public void reSetting(ChartData report, int index)
    {
        // The chart is fetched before the branch, so this needs a chart from an earlier build.
        JFreeChart _ciscoChart = _ciscoMemoryChart.getCiscoChart();

        // Gauge bands are redrawn only when both index and the settings' type are 0. Otherwise the
        // content is rebuilt when index differs from the new type.
        if (index == 0 && report.getChartType() == 0) // setting is gauge
        {
            double IDEAL_VERY_LOW = Double
                    .parseDouble(report.getNormalStart());
            double IDEAL_VERY_HIGH = Double.parseDouble(report.getNormalEnd());
            double ADVISORY_VERY_LOW = Double.parseDouble(report
                    .getWarningStart());
            double ADVISORY_VERY_HIGH = Double
                    .parseDouble(report.getWarningEnd());
            double WARNING_VERY_LOW = Double
                    .parseDouble(report.getCriticalStart());
            double WARNING_VERY_HIGH = Double.parseDouble(report
                    .getCriticalEnd());

            MeterPlot plot = (MeterPlot)_ciscoChart.getPlot();
            // Old bands are cleared so repeated calls don't stack intervals.
            plot.clearIntervals();
            // The dial spans from the normal start to the critical end. For example, 0–70, 70–90
            // and 90–100 give a 0..100 dial.
            plot.setRange(new Range(IDEAL_VERY_LOW, WARNING_VERY_HIGH));
            plot.addInterval(new MeterInterval(TemperatureUtil.NORMAL,
                    new Range(IDEAL_VERY_LOW, IDEAL_VERY_HIGH), Color.green,
                    new BasicStroke(2.0f), null));
            plot.addInterval(new MeterInterval(TemperatureUtil.WARNING,
                    new Range(ADVISORY_VERY_LOW, ADVISORY_VERY_HIGH),
                    Color.yellow, new BasicStroke(2.0f), null));
            plot.addInterval(new MeterInterval(TemperatureUtil.CRITICAL, new Range(
                    WARNING_VERY_LOW, WARNING_VERY_HIGH), Color.red,
                    new BasicStroke(2.0f), null));

            _ciscoChart.fireChartChanged();

        }
        else
        {
            if (index != report.getChartType())
            {
                // Rebuilds from the stored reading without querying the source again.
                setContent(buildContent(_memoryUtilization));
            }
        }

    }

    /**
     * The new reading is stored before the plot is updated, so later rebuilds use it even if the
     * update fails.
     */
    public void refresh(MibDataSource datasource)
    {
        try
        {
            _memoryUtilization = datasource.getMemValStr();

            JFreeChart _ciscoChart = _ciscoMemoryChart.getCiscoChart();
            ChartData chartData = TemperatureUtil.getMemorySettingData();

            // The cast below assumes the plot on screen matches the current settings' type. A
            // mismatch throws ClassCastException, which the catch handles.
            if (chartData.getChartType() == 0) // gauge
            {
                MeterPlot plot = (MeterPlot)_ciscoChart.getPlot();

                plot.setDataset(new DefaultValueDataset(_memoryUtilization));
            }
            else
            {
                PiePlot3D pieplot = (PiePlot3D)_ciscoChart.getPlot();

                DefaultPieDataset dataset = new DefaultPieDataset();
                dataset.setValue(UsageChartPanel.USED, _memoryUtilization);
                dataset.setValue(UsageChartPanel.FREE, 100 - _memoryUtilization);
                pieplot.setDataset(dataset);
            }
            // Fired for both chart types so the panel repaints with the new dataset.
            _ciscoChart.fireChartChanged();

        }
        catch (Exception e)
        {
            e.printStackTrace();
            CiscoSnapshotPanel.buildNoDataPanel();
        }
    }

}
