package com.bratavik.server.performance;

import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHost;
import com.bratavik.common.performance.MonitorSnapshot;
import com.bratavik.common.performance.ProtocolQueryResult;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores and reads the polled results of the monitors in the result table of their protocol.
 */
public class ProtocolQueryResultProcessor {
	private ProtocolQueryResultProcessor() {}

	public static void storeKnownThresholdStateResultData(short protocolType, long hostId, long runDateTime,
			int[] resultTypeIds, ResultValue[] values, int periodIndex) throws SQLException {
		Connection conn = null;
		try {
			conn = DefaultConnection.getConnection();
			ProtocolQueryResultWriter.storeKnownThresholdStateResultData(conn,
					QueryFactory.getResultTableName(protocolType), hostId, runDateTime, resultTypeIds, values, periodIndex);
		} finally {
			DefaultConnection.closeConnection(conn);
		}
	}

	/**
	 * The results of one host and result type of the monitor from the time from to the time to (0:
	 * now), oldest first; with a count above 0 only the newest count of them.
	 */
	public static List getQueryResult(int monitorId, long hostId, int resultType, long from, long to, int count)
			throws SQLException {
		Monitor monitor = MonitorCache.getMonitor(monitorId);
		if (monitor == null) {
			return new ArrayList();
		}
		Connection conn = null;
		try {
			conn = DefaultConnection.getConnection();
			List results = readResults(conn, QueryFactory.getResultTableName(monitor.getProtocolType()), hostId,
					resultType, from, to == 0 ? Long.MAX_VALUE : to, count);
			Collections.reverse(results);
			return results;
		} finally {
			DefaultConnection.closeConnection(conn);
		}
	}

	/**
	 * One snapshot a host and metric of the monitors in the groups (null: all), of that protocol and
	 * metric (-1: any), on hosts whose address holds ip (empty: any), as the snapshot viewer filters
	 * them: the newest result with the minimum, maximum and average of the normal values and the
	 * share of alarms among the newest count results; alarmsOnly keeps those whose newest is an alarm.
	 */
	public static List getRecentQueryResults(int[] groupIds, int protocolType, int metric, String ip, int count,
			boolean alarmsOnly) throws SQLException {
		List snapshots = new ArrayList();
		Connection conn = null;
		try {
			conn = DefaultConnection.getConnection();
			for (Object id : MonitorReader.getScheduleIdList(conn)) {
				Monitor monitor = MonitorCache.getMonitor(((Number) id).intValue());
				if (monitor == null || groupIds != null && !contains(groupIds, monitor.getGroupId())
						|| protocolType >= 0 && monitor.getProtocolType() != protocolType) {
					continue;
				}
				String table = QueryFactory.getResultTableName(monitor.getProtocolType());
				for (int h = 0; h < monitor.getScheduleHostListSize(); h++) {
					MonitorHost host = monitor.getScheduleHost(h);
					if (ip != null && !String.valueOf(host.getIpAddress()).contains(ip)) {
						continue;
					}
					for (int m = 0; m < monitor.getMetricsListSize(); m++) {
						Baseline metrics = monitor.getMetrics(m);
						if (metric >= 0 && metrics.getResultTypeId() != metric) {
							continue;
						}
						List results = readResults(conn, table, host.getScheduleHostId(), metrics.getResultTypeId(),
								0, Long.MAX_VALUE, count);
						if (results.isEmpty() || alarmsOnly
								&& !ProtocolQueryResult.ALARM.equals(((ProtocolQueryResult) results.get(0)).getThresholdState())) {
							continue;
						}
						snapshots.add(toSnapshot(monitor, host, results));
					}
				}
			}
		} finally {
			DefaultConnection.closeConnection(conn);
		}
		Collections.sort(snapshots);
		return snapshots;
	}

	private static boolean contains(int[] ids, long id) {
		for (int i : ids) {
			if (i == id) {
				return true;
			}
		}
		return false;
	}

	private static MonitorSnapshot toSnapshot(Monitor monitor, MonitorHost host, List results) {
		MonitorSnapshot snapshot = new MonitorSnapshot();
		ProtocolQueryResult newest = (ProtocolQueryResult) results.get(0);
		snapshot.setScheduleId(monitor.getScheduleId());
		snapshot.setMonitorName(monitor.getScheduleName());
		snapshot.setGroupId(monitor.getGroupId());
		snapshot.setHostName(host.getIpAddress());
		snapshot.setScheduleHostId(host.getScheduleHostId());
		snapshot.setResultTypeId(newest.getResultTypeId());
		snapshot.setRunDateTime(newest.getRunDateTime());
		snapshot.setResultValue(newest.getResultValue(), newest.getErrorCode());
		snapshot.setThresholdState(newest.getThresholdState());
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, sum = 0;
		int normals = 0, alarms = 0;
		for (int i = results.size() - 1; i >= 0; i--) {
			ProtocolQueryResult result = (ProtocolQueryResult) results.get(i);
			if (ProtocolQueryResult.ALARM.equals(result.getThresholdState())) {
				alarms++;
			}
			if (!ProtocolQueryResult.NORMAL.equals(result.getErrorCode())) {
				continue;
			}
			double value = result.getResultValue();
			snapshot.addValue(value);
			min = Math.min(min, value);
			max = Math.max(max, value);
			sum += value;
			normals++;
		}
		if (normals > 0) {
			snapshot.setValues(min, max, sum / normals);
		}
		snapshot.setAlarmsPertentage(alarms * 100.0 / results.size());
		return snapshot;
	}

	/**
	 * The results newest first.
	 */
	private static List readResults(Connection conn, String table, long hostId, int resultType, long from, long to,
			int count) throws SQLException {
		List results = new ArrayList();
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement("SELECT RUN_DATE_TIME_C, RESULT_VALUE_C, PERIOD_INDEX_C, THRESHOLD_STATE_C, ERROR_CODE_C FROM "
					+ table + " WHERE SCHEDULE_HOST_ID_C=? AND RESULT_TYPE_ID_C=? AND RUN_DATE_TIME_C>=? AND RUN_DATE_TIME_C<=?"
					+ " ORDER BY RUN_DATE_TIME_C DESC");
			ps.setLong(1, hostId);
			ps.setInt(2, resultType);
			ps.setLong(3, from);
			ps.setLong(4, to);
			if (count > 0) {
				ps.setMaxRows(count);
			}
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ProtocolQueryResult result = new ProtocolQueryResult();
				result.setScheduleHostId(hostId);
				result.setResultTypeId(resultType);
				result.setRunDateTime(rs.getLong(1));
				result.setResultValue(rs.getDouble(2), rs.getString(5));
				result.setPeriodIndex(rs.getInt(3));
				result.setThresholdState(rs.getString(4));
				result.setResultState(rs.getString(5));
				results.add(result);
			}
		} catch (SQLException e) {
			throw new SQLException("Read " + table + " " + e);
		} finally {
			DefaultConnection.closeStatement(ps);
		}
		return results;
	}
}
