package com.bratavik.server.performance;

import com.bratavik.common.performance.ProtocolQueryResult;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.report.ScheduleObject;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the monitor reports: per monitor and host of a result table, the average of a
 * result type's normal values, or the number of its alarms, from start to end; for a report of
 * selected monitors (ScheduleObject.ALL_MONITORS) only the given host's.
 */
public class ProtocolQueryResultReader {
	private ProtocolQueryResultReader() {}

	public static List getReportAvgList(Connection conn, String tableName, int resultTypeId, long start, long end,
			boolean isAscend, int top, String className, String hostName, int showType) throws SQLException {
		return read(conn, "AVG(R.RESULT_VALUE_C)", "R.ERROR_CODE_C", ProtocolQueryResult.NORMAL, tableName,
				resultTypeId, start, end, isAscend, top, showType == ScheduleObject.ALL_MONITORS ? hostName : null);
	}

	public static List getReportAlarmList(Connection conn, String tableName, int resultTypeId, long start, long end,
			boolean isAscend, int top, QueryParameter node, int showType) throws SQLException {
		return read(conn, "COUNT(*)", "R.THRESHOLD_STATE_C", ProtocolQueryResult.ALARM, tableName,
				resultTypeId, start, end, isAscend, top,
				showType == ScheduleObject.ALL_MONITORS ? node.get(5).toString() : null);
	}

	private static List read(Connection conn, String value, String column, String state, String tableName, int resultTypeId,
			long start, long end, boolean isAscend, int top, String hostName) throws SQLException {
		List rows = new ArrayList();
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement("SELECT S.SCHEDULE_NAME_C, H.IP_ADDRESS_C, " + value + ", S.SCHEDULE_ID_C FROM "
					+ tableName + " R, PM_SCHEDULE_HOST H, PM_SCHEDULE S WHERE R.SCHEDULE_HOST_ID_C=H.SCHEDULE_HOST_ID_C"
					+ " AND H.SCHEDULE_ID_C=S.SCHEDULE_ID_C AND R.RESULT_TYPE_ID_C=? AND R.RUN_DATE_TIME_C>=?"
					+ " AND R.RUN_DATE_TIME_C<=? AND " + column + "=?" + (hostName == null ? "" : " AND H.IP_ADDRESS_C=?")
					+ " GROUP BY S.SCHEDULE_NAME_C, H.IP_ADDRESS_C, S.SCHEDULE_ID_C ORDER BY 3" + (isAscend ? "" : " DESC"));
			ps.setInt(1, resultTypeId);
			ps.setLong(2, start);
			ps.setLong(3, end);
			ps.setString(4, state);
			if (hostName != null) {
				ps.setString(5, hostName);
			}
			if (top > 0) {
				ps.setMaxRows(top);
			}
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				rows.add(new ReportMonitorBean(rs.getString(1), rs.getString(2),
						ProtocolQueryResult.getGraceValue(String.valueOf(rs.getDouble(3)), 3), false, rs.getInt(4)));
			}
		} catch (SQLException e) {
			throw new SQLException("Read " + tableName + " for the report " + e);
		} finally {
			DefaultConnection.closeStatement(ps);
		}
		return rows;
	}
}
