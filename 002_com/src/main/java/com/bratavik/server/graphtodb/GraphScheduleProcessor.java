/*
 * Reads and writes rows of TOPO_GRAPH_SCHEDULE through static JDBC helpers. Each method takes a
 * connection from DefaultConnection and runs one prepared statement. Failures are logged rather
 * than thrown, and resources are closed in a finally block. getScheduleDataById maps a row into a
 * GraphScheduleBean, and storeTargetInfo inserts such a bean as a new row. Both methods use the
 * same nine columns.
 */
package com.bratavik.server.graphtodb;

import com.bratavik.common.graph.GraphScheduleBean;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.SqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

/**
 * <p>
 * GraphScheduleProcessor
 * </p>
 */
public class GraphScheduleProcessor {
	
	private final static Logger _logger = Logger.getLogger(GraphScheduleProcessor.class.getName());
	
	/**
	 * get schedule interval
	 */
	public static long getInterval(){
		// Stays 0 when the table is empty or the query fails.
		long interval = 0;
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = DefaultConnection.getConnection();
			// The query has no WHERE clause, so only the first row returned supplies the period,
			// and SQL does not fix which row that is.
			ps = conn.prepareStatement("SELECT PERIOD_C FROM TOPO_GRAPH_SCHEDULE");
			ResultSet rs = ps.executeQuery();
			if (rs.next()){
				interval = rs.getLong(1);
			}
		} catch (SQLException e) {
			_logger.error(e);
		} finally {
			DefaultConnection.closeConnection(conn, ps);
		}
		return interval;
	}
	

	public static GraphScheduleBean getScheduleDataById(int id) {
		GraphScheduleBean gsDataBean = null;
		Connection conn = DefaultConnection.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement("SELECT SCHEDULE_ID_C,SCHEDULE_NAME_C,START_DATE_TIME_C,END_DATE_TIME_C,PERIOD_C,"
					+ "REPETITIONS_C,IS_SUSPENDED_C,TIMEOUT_C,RETRIES_C FROM TOPO_GRAPH_SCHEDULE WHERE SCHEDULE_ID_C=?");
			// The id is bound as a string, and the driver converts it for the SCHEDULE_ID_C
			// comparison.
			ps.setObject(1, Integer.toString(id));
			rs = ps.executeQuery();
			if (rs.next()) {
				gsDataBean = new GraphScheduleBean();
				gsDataBean.setScheduleId(rs.getInt("SCHEDULE_ID_C"));
				gsDataBean.setScheduleName(rs.getString("SCHEDULE_NAME_C"));
				gsDataBean.setStartDateTime(rs.getLong("START_DATE_TIME_C"));
				gsDataBean.setEndDateTime(rs.getLong("END_DATE_TIME_C"));
				gsDataBean.setPeriod(rs.getLong("PERIOD_C"));
				gsDataBean.setRepetitions(rs.getInt("REPETITIONS_C"));
				gsDataBean.setRetries(rs.getInt("RETRIES_C"));
				// Index 7 is IS_SUSPENDED_C in the select list, so reordering the columns would
				// break this read.
				gsDataBean.setSuspended(SqlUtil.getBoolean(rs, 7));
				gsDataBean.setTimeout(rs.getInt("TIMEOUT_C"));
			}
		} catch (Exception ex) {
			_logger.error("getScheduleDataById", ex);
		} finally {
			DefaultConnection.closeConnection(conn, ps, rs);
		}
		// Null when no row has the id or an exception occurred.
		return gsDataBean;
	}

	public static boolean storeTargetInfo(GraphScheduleBean gBean) {
		boolean b;
		Connection conn = DefaultConnection.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		// -5 is the value of java.sql.Types.BIGINT, used below for the three long-valued columns.
		int type = -5;
		int scheduleId = gBean.getScheduleId();
		try {
			_logger.info("insert into graph_schedule......");
			ps = conn.prepareStatement(
					"INSERT INTO  TOPO_GRAPH_SCHEDULE (SCHEDULE_ID_C,SCHEDULE_NAME_C,START_DATE_TIME_C,"
							+ "END_DATE_TIME_C,PERIOD_C,REPETITIONS_C,IS_SUSPENDED_C,TIMEOUT_C , RETRIES_C) "
							+ "VALUES(?,?,?,?,?,?,?,?,?)");
			// Numbers are sent as strings with a target SQL type, so the driver converts them; for
			// example, schedule id 7 is sent as "7" typed INTEGER.
			ps.setObject(1, Integer.toString(scheduleId), Types.INTEGER);
			ps.setObject(2, gBean.getScheduleName());
			ps.setObject(3, Long.toString(gBean.getStartDateTime()), type);
			ps.setObject(4, Long.toString(gBean.getEndDateTime()), type);
			ps.setObject(5, Long.toString(gBean.getPeriod()), type);
			ps.setObject(6, Integer.toString(gBean.getRepetitions()), Types.INTEGER);
			// SqlUtil writes the boolean at parameter 7, matching IS_SUSPENDED_C in the column
			// list.
			SqlUtil.setBoolean(ps, 7, gBean.isSuspended());
			ps.setObject(8,Integer.toString(gBean.getTimeout()), Types.INTEGER );
			ps.setObject(9, Integer.toString(gBean.getRetries()), Types.INTEGER);
			// Any exception during the insert is logged and turns the result into false.
			ps.executeUpdate();
            b = true;
		} catch (Exception ex) {
			_logger.error("storeTargetInfo", ex);
			b = false;
		} finally {
			DefaultConnection.closeConnection(conn, ps, rs);
		}
		return b;
	}
}
