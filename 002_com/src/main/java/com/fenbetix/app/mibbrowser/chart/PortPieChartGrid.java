package com.fenbetix.app.mibbrowser.chart;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * The pies of all monitored ports of a port view, shared by its chart tabs: the selected tab shows
 * it. A port's check box adds or removes the port's curve in every curve pane.
 */
public class PortPieChartGrid extends JPanel {
	private Map _checker2ChartPaneMap = new HashMap();

	public PortPieChartGrid(InterfaceMonitor collector) {
		super(new GridLayout(0, 2, 4, 4));
		List keys = collector.getIfIndex2CheckerMapKeys();
		Collections.sort(keys);
		for (Iterator it = keys.iterator(); it.hasNext();) {
			Integer ifIndex = (Integer) it.next();
			String ip = collector.getIpAddress(ifIndex);
			String title = collector.getIfDescr(ifIndex) + " (ifIndex " + ifIndex + ")"
					+ (ip == null || ip.indexOf("N/A") >= 0 ? "" : " " + ip);
			PortPieChartPane pane = new PortPieChartPane(ifIndex, title);
			_checker2ChartPaneMap.put(ifIndex, pane);
			add(pane);
		}
	}

	/** The pies by ifIndex. */
	public Map getChecker2ChartPaneMap() {
		return _checker2ChartPaneMap;
	}

	public void setPortPieChartPaneTitle(String title) {
		setBorder(BorderFactory.createTitledBorder(title));
	}

	/** The check boxes show and hide the ports' curves in the given PortTimeSeriesChartPanes. */
	public void initPortPieChartListeners(final List timeSeriesPanes) {
		for (Iterator it = _checker2ChartPaneMap.values().iterator(); it.hasNext();) {
			final IfIndexCheckBox box = ((PortPieChartPane) it.next()).getCheckBox();
			box.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					for (Iterator p = timeSeriesPanes.iterator(); p.hasNext();)
						showSeries((PortTimeSeriesChartPane) p.next(), box.getIfIndex(), box.isSelected());
				}
			});
		}
	}

	private static void showSeries(PortTimeSeriesChartPane pane, Integer ifIndex, boolean show) {
		TimeSeriesCollection dataset = (TimeSeriesCollection) pane.getChart().getXYPlot().getDataset();
		if (show && pane.isContainInHadRemoveTimeSeries(ifIndex)) {
			TimeSeries series = pane.getHadRemoveTimeSeries(ifIndex);
			pane.removeFromHadRemoveTimeSeriesMap(ifIndex);
			if (!pane.isContainInHadRemoveTimeSeries(ifIndex)) {
				dataset.addSeries(series);
				pane.addToTimeSeriesMap(ifIndex, series);
			}
		} else if (!show && pane.isContainInTimeSeriesMap(ifIndex)) {
			TimeSeries series = pane.getTimeSeries(ifIndex);
			pane.removeFromTimeSeriesMap(ifIndex);
			pane.addToHadRemoveTimeSeriesMap(ifIndex, series);
			dataset.removeSeries(series);
		}
	}
}
