/*
 * Shows CPU load from a MibDataSource as two charts side by side, one for the last-minute reading
 * and one for the five-minute reading, inside the titled frame from ChartHelper. The constructor
 * reads the map of readings and builds the content. refresh later re-reads it and either pushes
 * the new values into the existing meter plots or rebuilds the whole content. reSetting applies
 * new chart settings, either by redrawing the gauge bands in place or by rebuilding. The last map
 * and the two chart panels are kept in fields so these later calls can reuse them, and read or
 * build failures fall back to a no-data panel.
 */
package com.fenbetix.app.mibbrowser.device;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GridLayout;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.MeterInterval;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.data.Range;
import org.jfree.data.general.DefaultValueDataset;

public class CpuChartPanel extends ChartHelper implements Serializable
{
    /**
     * Slot 0 holds the one-minute chart and slot 1 the five-minute chart. refresh and reSetting
     * reach the plots through these slots, and a fresh all-null array marks that no charts are on
     * screen.
     */
    private UsageChartPanel[] _ciscoCPUChart = new UsageChartPanel[2];
    /**
     * Last map read from the data source, keyed by "last_1minute" and "last_5minutes". It is kept
     * so reSetting can rebuild without a new query.
     */
    private Map _cpuUtilization = new HashMap();

    public CpuChartPanel(String name, MibDataSource datasource) throws Exception
    {
        super(name);
        JComponent content = buildContent(datasource);
        setContent(content);
    }

    /**
     * Any exception from the query or the build falls back to the no-data panel instead of
     * propagating. A missing key is one such case: it yields null, and null.toString() throws.
     */
    public JComponent buildContent(MibDataSource datasource)
    {
        try
        {
            // The map is stored before building, so reSetting and refresh see this reading even if
            // the build below fails.
            _cpuUtilization = datasource.getCPUValue();
            return buildContent(_cpuUtilization);
        }
        catch (Exception e)
        {
            return CiscoSnapshotPanel.buildNoDataPanel();
        }
    }

    /**
     * Both readings go through toString and parseDouble, so a stored "12" or 12 both become 12.0.
     * Non-numeric text throws NumberFormatException to the caller.
     */
    public JComponent buildContent(Map value)
    {
        double lastminutes = 0, fiveminutes = 0;
        // Settings are fetched on every build, so a rebuild picks up the latest thresholds and
        // chart type.
        ChartData chartData = TemperatureUtil.getCPUSettingData();
        lastminutes = Double.parseDouble(value.get("last_1minute").toString());
        fiveminutes = Double.parseDouble(value.get("last_5minutes").toString());

        JPanel componpanel = createCPUChart(lastminutes, fiveminutes, chartData);

        // The viewport and scroll pane are made transparent so the frame's background shows
        // through, and a 20-pixel empty border is left below.
        JScrollPane sp = new JScrollPane(componpanel);

        sp.getViewport().setOpaque(false);
        sp.setOpaque(false);
        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sp.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        return sp;
    }


    /**
     * Lays out one row of two columns with a 20-pixel horizontal gap. Both charts share the same
     * settings and differ only in value and period constant. Filling both array slots here is what
     * lets refresh update the plots in place later.
     */
    public JPanel createCPUChart(double lastMinVule, double fiveMinVule,
                                 ChartData chartparam)
    {
        JPanel cpuchartpanel = new JPanel();
        cpuchartpanel.setLayout(new GridLayout(1, 2, 20, 10));

        _ciscoCPUChart[0] = new UsageChartPanel(
                "CPU", lastMinVule, chartparam,
                UsageChartPanel.LAST_1MIN);
        JComponent tmpchartpanel = _ciscoCPUChart[0].getCpanel();
        cpuchartpanel.add(tmpchartpanel);

        _ciscoCPUChart[1] = new UsageChartPanel(
                "CPU", fiveMinVule, chartparam,
                UsageChartPanel.LAST_5MIN);
        tmpchartpanel = _ciscoCPUChart[1].getCpanel();
        cpuchartpanel.add(tmpchartpanel);

        return cpuchartpanel;
    }

    /**
     * Type 0 is the gauge case. When index and the settings' type are both 0, the bands on the
     * existing plots are redrawn. Otherwise the content is rebuilt from the stored map, but only
     * when index differs from the new type.
     */
    public void reSetting(ChartData report, int index)
    {
        if (index == 0 && report.getChartType() == 0)
        {
            // All six bounds are parsed before any plot is touched, so a non-numeric setting
            // throws before the charts change.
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

            for (int i = 0, count = _ciscoCPUChart.length; i < count; i++)
            {
                // Slots are null after a failed refresh has reset the array, so there is nothing
                // to update.
                if (_ciscoCPUChart[i] == null) continue;
                JFreeChart _ciscoChart = _ciscoCPUChart[i].getCiscoChart();
                MeterPlot plot = (MeterPlot)_ciscoChart.getPlot();
                // Old bands are cleared first; without this, each call would stack another set of
                // intervals on the dial.
                plot.clearIntervals();
                // The dial runs from the normal start to the critical end. For example, settings
                // 0–60, 60–80 and 80–100 give a 0..100 dial with green, yellow and red bands.
                plot.setRange(new Range(IDEAL_VERY_LOW, WARNING_VERY_HIGH));
                plot.addInterval(new MeterInterval(TemperatureUtil.NORMAL,
                        new Range(IDEAL_VERY_LOW, IDEAL_VERY_HIGH),
                        Color.green, new BasicStroke(2.0f), null));
                plot.addInterval(new MeterInterval(TemperatureUtil.WARNING,
                        new Range(ADVISORY_VERY_LOW, ADVISORY_VERY_HIGH),
                        Color.yellow, new BasicStroke(2.0f), null));
                plot.addInterval(new MeterInterval(TemperatureUtil.CRITICAL,
                        new Range(WARNING_VERY_LOW, WARNING_VERY_HIGH),
                        Color.red, new BasicStroke(2.0f), null));
                _ciscoChart.fireChartChanged();
            }
        }
        else
        {
            if (index != report.getChartType())
            {
                // After a refresh that found missing readings, the stored map lacks these keys, so
                // no rebuild is tried.
                if (_cpuUtilization.get("last_1minute") != null && _cpuUtilization.get("last_5minutes") != null)
                    setContent(buildContent(_cpuUtilization));
            }
        }
    }

    /**
     * Re-reads the CPU map and picks one of three outcomes: the no-data panel, an in-place value
     * update of the gauges, or a full rebuild.
     */
    public void refresh(MibDataSource datasource)
    {
        try
        {
            _cpuUtilization = datasource.getCPUValue();
            double lastminutes = 0, fiveminutes = 0;
            ChartData chartData = TemperatureUtil.getCPUSettingData();

            if (_cpuUtilization.get("last_1minute") == null || _cpuUtilization.get("last_5minutes") == null)
            {
                // The array is reset so later refresh and reSetting calls skip the now-hidden
                // plots.
                _ciscoCPUChart = new UsageChartPanel[2];
                setContent(CiscoSnapshotPanel.buildNoDataPanel());
            }
            else if (chartData.getChartType() == 0 && _ciscoCPUChart[0] != null && _ciscoCPUChart[1] != null) // gauge
            {
                lastminutes = Double.parseDouble(_cpuUtilization.get("last_1minute").toString());
                fiveminutes = Double.parseDouble(_cpuUtilization.get("last_5minutes").toString());
                // Both slots were filled by an earlier build; otherwise the content is rebuilt
                // in the branch below.
                for (int i = 0, count = _ciscoCPUChart.length; i < count; i++)
                {
                    JFreeChart _ciscoChart = _ciscoCPUChart[i].getCiscoChart();
                    MeterPlot plot = (MeterPlot)_ciscoChart.getPlot();
                    DefaultValueDataset dataset = null;
                    // Slot order matches createCPUChart: slot 0 takes the one-minute value and
                    // slot 1 the five-minute value.
                    if (i == 0)
                    {
                        dataset = new DefaultValueDataset(lastminutes);
                    }
                    if (i == 1)
                    {
                        dataset = new DefaultValueDataset(fiveminutes);
                    }
                    plot.setDataset(dataset);
                    _ciscoChart.fireChartChanged();
                }
            }
            else
            {
                // A rebuild happens when the type is not gauge or when either chart is missing. It
                // re-reads the settings and replaces both slots.
                setContent(buildContent(_cpuUtilization));
            }
        }
        catch (Exception e)
        {
            // A parse or query failure clears the slots just like the missing-key case.
            _ciscoCPUChart = new UsageChartPanel[2];
            setContent(CiscoSnapshotPanel.buildNoDataPanel());
        }
    }
}
