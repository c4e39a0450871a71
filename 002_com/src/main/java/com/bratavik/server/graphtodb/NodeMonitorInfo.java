package com.bratavik.server.graphtodb;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHost;
import com.bratavik.common.performance.ProtocolQueryResult;
import com.bratavik.common.performance.SnapShotTypeData;
import com.bratavik.common.util.SnapshotEmptyResponse;
import com.bratavik.server.performance.ExecutorHelper;
import com.bratavik.server.performance.MonitorCache;
import com.bratavik.server.performance.MonitorProcessor;
import com.bratavik.server.performance.ProtocolQueryResultProcessor;
import com.bratavik.server.performance.QueryFactory;
import com.bratavik.server.util.ServerConfig;
import com.fenbetix.util.AgentProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.DefaultValueDataset;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * The monitor snapshot of a map node (the client's NodeMonitorInfoDialog): for each of its
 * addresses the ping times of the map's status polling, then for each monitor of these addresses
 * and each of its metrics what the monitor's snapshot type asks for (SnapShotTypeData): the current
 * value as a table or a meter, or a time span as a pie of the threshold states or a line of the
 * values. A chart's title is the monitor's, its subtitle the metric's name; a metric without
 * results gives a SnapshotEmptyResponse.
 */
public class NodeMonitorInfo implements NodeMonitorInfoMBean {
	private static final Logger _logger = Logger.getLogger(NodeMonitorInfo.class.getName());

	private static final long HOUR = 3600000L;

	public ArrayList getMonitorInfo(final ArrayList ipList, final AgentProperties ap, final Boolean withTargetInfo) {
		ArrayList charts = new ArrayList();
		long now = System.currentTimeMillis();
		try {
			for (Iterator it = ipList.iterator(); it.hasNext();) {
				String ip = (String) it.next();
				TimeSeries rtt = new TimeSeries("RTT");
				TimeSeries down = new TimeSeries("Down");
				if (GraphScheduleExecutorProxy.getInstance().getPingResult(rtt, down, ip, now - 24 * HOUR, now,
						new ArrayList(), ServerConfig.getProbeID()) > 0) {
					TimeSeriesCollection dataset = new TimeSeriesCollection(rtt);
					dataset.addSeries(down);
					charts.add(chart(ChartFactory.createTimeSeriesChart("Ping " + ip, null, "ms", dataset, true,
							false, false), "PACKET_RTT"));
				}
			}
			for (Iterator it = getScheduleInfos(ipList).iterator(); it.hasNext();) {
				ScheduleInfo info = (ScheduleInfo) it.next();
				Monitor monitor = MonitorCache.getMonitor(info.getScheduleId());
				SnapShotTypeData type = new SnapShotTypeData(monitor.getChartTimeType(), monitor.getChartType(),
						monitor.getChartParameters());
				String title = type.getTitle() != null ? type.getTitle() : info.getScheduleName();
				for (int m = 0; m < monitor.getMetricsListSize(); m++) {
					int resultType = monitor.getMetrics(m).getResultTypeId();
					boolean span = type.getTimeType() == SnapShotTypeData.SPANTIME;
					List results = ProtocolQueryResultProcessor.getQueryResult(info.getScheduleId(), info.getHostId(),
							resultType, span ? now - type.getTime() * HOUR : 0, 0, span ? 0 : 1);
					String metric = ExecutorHelper.getName(resultType);
					if (results.isEmpty()) {
						charts.add(new SnapshotEmptyResponse(title, metric, "No results"));
					} else {
						charts.add(span ? spanChart(type, title, metric, results)
								: currentChart(type, title, metric, (ProtocolQueryResult) results.get(0)));
					}
				}
			}
		} catch (Exception e) {
			_logger.error("getMonitorInfo", e);
		}
		return charts;
	}

	/**
	 * The monitors' hosts with one of the addresses.
	 */
	private static List getScheduleInfos(List ipList) throws Exception {
		List infos = new ArrayList();
		for (Iterator it = MonitorProcessor.getScheduleIdList().iterator(); it.hasNext();) {
			Monitor monitor = MonitorCache.getMonitor(((Number) it.next()).intValue());
			for (int h = 0; monitor != null && h < monitor.getScheduleHostListSize(); h++) {
				MonitorHost host = monitor.getScheduleHost(h);
				if (ipList.contains(host.getIpAddress())) {
					infos.add(new ScheduleInfo(monitor.getScheduleId(), host.getScheduleHostId(),
							QueryFactory.getResultTableName(monitor.getProtocolType()), monitor.getScheduleName()));
				}
			}
		}
		return infos;
	}

	private static Object currentChart(SnapShotTypeData type, String title, String metric, ProtocolQueryResult result) {
		if (type.getChartType() == SnapShotTypeData.METERCHART) {
			MeterPlot plot = new MeterPlot(new DefaultValueDataset(result.getResultValue()));
			plot.setRange(new Range(0, type.getMax()));
			plot.setUnits(type.getUnit() == null ? "" : type.getUnit());
			return chart(new JFreeChart(title, plot), metric);
		}
		JTable table = new JTable(new Object[][] { { result.getRunDateTimeText(),
				result.getResultValueText() + (type.getUnit() == null ? "" : " " + type.getUnit()),
				result.getThresholdStateText() } }, new Object[] { "Time", "Value", "State" });
		table.setName(title);
		table.setToolTipText(metric);
		return table;
	}

	private static JFreeChart spanChart(SnapShotTypeData type, String title, String metric, List results) {
		if (type.getChartType() == SnapShotTypeData.PIECHART) {
			DefaultPieDataset states = new DefaultPieDataset();
			for (Iterator it = results.iterator(); it.hasNext();) {
				String state = ((ProtocolQueryResult) it.next()).getThresholdStateText();
				states.setValue(state, states.getIndex(state) < 0 ? 1 : states.getValue(state).intValue() + 1);
			}
			return chart(ChartFactory.createPieChart(title, states, true, false, false), metric);
		}
		TimeSeries values = new TimeSeries(metric);
		for (Iterator it = results.iterator(); it.hasNext();) {
			ProtocolQueryResult result = (ProtocolQueryResult) it.next();
			values.addOrUpdate(new Millisecond(new Date(result.getRunDateTime())), result.getResultValue());
		}
		return chart(ChartFactory.createTimeSeriesChart(title, null, type.getYtag(), new TimeSeriesCollection(values),
				false, false, false), metric);
	}

	private static JFreeChart chart(JFreeChart chart, String subtitle) {
		chart.addSubtitle(0, new TextTitle(subtitle));
		return chart;
	}

	/**
	 * A monitor's host: the monitor, the host's ID, the monitor's result table and name.
	 */
	static class ScheduleInfo {

		private int _scheduleId;
		private long _hostId;
		private String _resultTableName;
		private String _scheduleName;

		public ScheduleInfo(int schId, long hostId,
				String resulTableName, String scheduleName) {
			_scheduleId = schId;
			_hostId = hostId;
			_resultTableName = resulTableName;
			_scheduleName = scheduleName;
		}

		public int getScheduleId() {
			return _scheduleId;
		}

		public long getHostId() {
			return _hostId;
		}

		public String getResultTableName() {
			return _resultTableName;
		}

		public String getScheduleName() {
			return _scheduleName;
		}
	}
}
