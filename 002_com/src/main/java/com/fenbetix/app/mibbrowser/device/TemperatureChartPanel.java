/*
 * Shows temperature readings from a MibDataSource as a bar chart inside a ChartHelper frame.
 * buildContent reads the map of readings, builds the chart through UsageChartPanel and keeps it in
 * a field. refresh reuses that chart, replacing its dataset and renderer with ones made from a
 * fresh reading. When no chart was built, refresh does nothing.
 */
package com.fenbetix.app.mibbrowser.device;

import java.awt.Paint;
import java.io.Serializable;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.DefaultCategoryDataset;

public class TemperatureChartPanel extends ChartHelper implements Serializable
{
    /**
     * Set only when a reading with at least one entry was charted. While it is null, the no-data
     * panel is on screen and refresh skips its work.
     */
    private JFreeChart _ciscoTempeChart;

    public TemperatureChartPanel(String name, MibDataSource datasource)
    {
        super(name);
        JComponent content = buildContent(datasource);
        setContent(content);
    }

    /**
     * An empty map or any exception gives the no-data panel. Styling is applied after both
     * branches so either result looks the same.
     */
    public JComponent buildContent(MibDataSource datasource)
    {
        JPanel components = null;
        JScrollPane sp;

        try
        {

            Map value = datasource.getTemperature();
            if (value.size() > 0)
            {
                _ciscoTempeChart = UsageChartPanel.createTempeChart(value);
                ChartPanel cp = new ChartPanel(_ciscoTempeChart);
                // Zoom is turned off so dragging does not rescale the bars.
                cp.setMouseZoomable(false);
                sp = new JScrollPane(cp);
            }
            else
            {
                components = CiscoSnapshotPanel.createNoDataPanel();
                sp = new JScrollPane(components);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
    	    components = CiscoSnapshotPanel.createNoDataPanel();
    	    sp = new JScrollPane(components);
        }

        sp.getViewport().setOpaque(false);
        sp.setOpaque(false);
        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        sp.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));

        return sp;
    }

    /**
     * Any exception is swallowed, leaving the chart with its previous data.
     */
    public void refresh(MibDataSource datasource)
    {
        if (_ciscoTempeChart != null)
        {
            try
            {
                Map value = datasource.getTemperature();

                CategoryPlot plot = (CategoryPlot)_ciscoTempeChart.getPlot();

                plot.getDataset();
                // The dataset, the per-bar paints and the renderer are all rebuilt from the same
                // map so bars, colours and labels stay in step.
                DefaultCategoryDataset dataset = UsageChartPanel.createDefaultDataset(value);
                plot.setDataset(dataset);

                Paint[] paintarrays = UsageChartPanel.createPaint(value);

                // A new renderer is made on each refresh because the paint array is passed to its
                // constructor.
                ColorBarRenderer renderer = new ColorBarRenderer(paintarrays);
                renderer.setSeriesToolTipGenerator(0, new TemperatureTooltipGenerator(dataset, value));
                renderer.setSeriesItemLabelGenerator(0, new TemperatureLabelGenerator(dataset));
                renderer.setSeriesItemLabelsVisible(0, Boolean.TRUE);
                // Caps each bar at 10 percent of the available axis space, so a few readings don't
                // produce very wide bars.
                renderer.setMaximumBarWidth(0.1);
                plot.setRenderer(renderer);

                _ciscoTempeChart.fireChartChanged();
            }
            catch (Exception e)
            {
            }
        }
    }

}
