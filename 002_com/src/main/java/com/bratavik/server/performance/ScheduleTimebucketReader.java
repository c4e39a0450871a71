/*
 * Reads schedule-to-timebucket links from PM_SCHEDULE_TIMEBUCKET on a connection the caller
 * supplies, closing only the statement opened here. One method joins PM_TIMEBUCKET and copies the
 * linked timebucket id and name onto a Monitor; the other returns just the id.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class reads the schedule timebucket data from database PM_SCHEDULE_TIMEBUCKET.
 * 
 */

public class ScheduleTimebucketReader {

	private ScheduleTimebucketReader() {
	}

	public static void setScheduleTimebucket(Connection con, Monitor schedule,
			int scheduleId) throws SQLException {

		PreparedStatement ps = null;

		try {
			String sql = "SELECT S.TIMEBUCKET_ID_C, T.TIMEBUCKET_NAME_C FROM PM_SCHEDULE_TIMEBUCKET S INNER JOIN PM_TIMEBUCKET T ON (S.TIMEBUCKET_ID_C = T.TIMEBUCKET_ID_C ) WHERE S.SCHEDULE_ID_C = ?";
			ps = con.prepareStatement(sql);
			ps.setInt(1, scheduleId);
			ResultSet rs = ps.executeQuery();
			// Only the first matching row is used; with no row the Monitor keeps its current id
			// and name.
			if (rs.next()) {
				schedule.setTimebucketId(rs.getLong(1));
				schedule.setTimebucketName(rs.getString(2));
			}
		} catch (Exception e) {
			// Any exception, not only SQL ones, is rethrown as an SQLException whose message
			// carries the original text.
			throw new SQLException("Read pm_schedule_timebucket to schedule "+ e);
		} finally {
			// Closing the statement also closes the ResultSet it produced.
			DefaultConnection.closeStatement(ps);
		}

	}

	public static long getTimebucketId(Connection con, int scheduleID)
			throws SQLException {

		PreparedStatement ps = null;
		// Stays 0 when the schedule has no link row.
		long timebucketId = 0;

		try {
			String sql = "SELECT TIMEBUCKET_ID_C FROM PM_SCHEDULE_TIMEBUCKET WHERE SCHEDULE_ID_C = ?";
			ps = con.prepareStatement(sql);
			ps.setInt(1, scheduleID);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				timebucketId = rs.getLong(1);
			}
		} catch (SQLException e) {
			throw new SQLException(
					"Read pm_schedule_timebucket to get timebucket_id "
							+ e.toString());
		} finally {
			DefaultConnection.closeStatement(ps);
		}
		return timebucketId;
	}

}
